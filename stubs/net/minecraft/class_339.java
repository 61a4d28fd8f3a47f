// Stand-in for Minecraft's clickable widget: position, size, message and active state.
package net.minecraft;

public abstract class class_339 implements class_364 {
	public boolean field_22763 = true;
	protected int field_22758;
	int height;
	private int x;
	private int y;
	class_2561 message;

	protected class_339(int x, int y, int width, int height, class_2561 message) {
		method_55444(width, height, x, y);
		this.message = message;
	}

	public void method_46421(int x) {
		this.x = x;
	}

	public void method_46419(int y) {
		this.y = y;
	}

	public int method_46426() {
		return x;
	}

	public int method_46427() {
		return y;
	}

	public int method_25368() {
		return field_22758;
	}

	public int method_55442() {
		return x + field_22758;
	}

	public void method_55444(int width, int height, int x, int y) {
		this.field_22758 = width;
		this.height = height;
		this.x = x;
		this.y = y;
	}

	public void method_25355(class_2561 message) {
		this.message = message;
	}

	/**
	 * The tooltip is dropped here, whereas Minecraft's widget keeps it and shows it on hover.
	 */
	public void method_47400(class_7919 tooltip) {
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		context.widget(kind(), message.getString(), this);
	}

	String kind() {
		return "button";
	}

	boolean isMouseOver(class_11909 click) {
		return click.x() >= x && click.y() >= y && click.x() < x + field_22758 && click.y() < y + height;
	}

	// A press on an active widget under the mouse is taken.
	@Override
	public boolean method_25402(class_11909 click, boolean doubleClick) {
		if (!field_22763 || !isMouseOver(click)) {
			return false;
		}
		// Unlike Minecraft's widget, no click sound plays and the mouse button is not checked.
		onClick(click);
		return true;
	}

	void onClick(class_11909 click) {
	}
}
