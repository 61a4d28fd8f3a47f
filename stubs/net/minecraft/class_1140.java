// Stand-in for Minecraft's sound system: keeps the playing sounds and prints what starts and stops.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1140 {
	final List<class_1113> playing = new ArrayList<>();

	public float method_4853(class_1113 sound) {
		return method_43222(sound.volume(), sound.category());
	}

	public class_11518 method_4854(class_1113 sound) {
		float volume = method_43222(sound.volume(), sound.category());
		playing.add(sound);
		System.out.println("play " + sound.method_4775() + " " + volume);
		return class_11518.STARTED;
	}

	private float method_43222(float volume, class_3419 category) {
		return Math.max(0.0F, Math.min(1.0F, volume * category.volume));
	}

	// A null category stops the sound in every category.
	void stop(class_2960 id, class_3419 category) {
		playing.removeIf(sound -> {
			boolean match = sound.method_4775().equals(id) && (category == null || category == sound.category());
			if (match) {
				System.out.println("stopped " + id);
			}
			return match;
		});
	}

	public enum class_11518 {
		STARTED
	}
}
