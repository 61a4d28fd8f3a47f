// Stand-in for the Minecraft client: its screen, player, sound manager and queued tasks.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

public class class_310 {
	private static class_310 instance;

	public class_437 field_1755;
	public class_746 field_1724;
	private final class_1144 soundManager = new class_1144();
	private final Queue<Runnable> tasks = new ArrayDeque<>();
	final class_327 textRenderer = new class_327();
	final int width;
	final int height;

	public class_310(int width, int height) {
		this.width = width;
		this.height = height;
		instance = this;
	}

	public static class_310 method_1551() {
		return instance;
	}

	public void method_1507(class_437 screen) {
		if (field_1755 != null) {
			field_1755.method_25432();
		}
		// A null screen stays null here, whereas Minecraft swaps in the title screen when no world
		// is loaded.
		field_1755 = screen;
		if (screen != null) {
			screen.init(this);
		}
		System.out.println("screen: " + (screen == null ? "none" : screen.field_22785.getString()));
	}

	public void method_63588(Runnable task) {
		tasks.add(task);
	}

	public void runTasks() {
		while (!tasks.isEmpty()) {
			tasks.poll().run();
		}
	}

	public class_1144 method_1483() {
		return soundManager;
	}
}
