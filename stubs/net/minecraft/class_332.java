// Stand-in for Minecraft's draw context: prints each text and widget drawn, or nothing while laying out.
package net.minecraft;

public class class_332 {
	private final boolean print;

	public class_332(boolean print) {
		this.print = print;
	}

	/**
	 * Nothing is filled here, whereas Minecraft's draw context fills the rectangle.
	 */
	public void method_25294(int x1, int y1, int x2, int y2, int color) {
	}

	public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
		method_27535(renderer, text, centerX - renderer.width(text.getString()) / 2, y, color);
	}

	public void method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
		if (print) {
			System.out.printf("text %d,%d #%08X \"%s\"%n", x, y, color, text.getString());
		}
	}

	void widget(String kind, String label, class_339 widget) {
		if (print) {
			System.out.printf("widget %s \"%s\" %d,%d %dx%d %s%n", kind, label, widget.method_46426(), widget.method_46427(),
					widget.field_22758, widget.height, widget.field_22763 ? "active" : "inactive");
		}
	}
}
