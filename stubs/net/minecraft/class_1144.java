// Stand-in for Minecraft's sound manager, in front of the sound system.
package net.minecraft;

public class class_1144 {
	final class_1140 system = new class_1140();

	public void play(class_1113 sound) {
		system.method_4854(sound);
	}

	public void method_4875(class_2960 id, class_3419 category) {
		system.stop(id, category);
	}

	public void printPlaying() {
		system.playing.forEach(sound -> System.out.println("playing " + sound.method_4775() + " " + system.method_4853(sound)));
	}
}
