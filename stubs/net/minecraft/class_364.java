// Stand-in for Minecraft's GUI element: mouse and typing input.
package net.minecraft;

public interface class_364 {
	default boolean method_25402(class_11909 click, boolean doubleClick) {
		return false;
	}

	default boolean method_25406(class_11909 click) {
		return false;
	}

	default boolean method_25403(class_11909 click, double deltaX, double deltaY) {
		return false;
	}

	default void type(String text) {
	}
}
