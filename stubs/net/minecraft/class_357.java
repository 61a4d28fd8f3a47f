// Stand-in for Minecraft's slider: a press or drag takes the value from the mouse x.
package net.minecraft;

public abstract class class_357 extends class_339 {
	protected double field_22753;

	protected class_357(int x, int y, int width, int height, class_2561 message, double value) {
		super(x, y, width, height, message);
		this.field_22753 = value;
	}

	protected abstract void method_25346();

	protected abstract void method_25344();

	@Override
	void onClick(class_11909 click) {
		double value = Math.max(0.0, Math.min(1.0, (click.x() - (method_46426() + 4)) / (field_22758 - 8)));
		// In this stub, both callbacks run only when the value changes, whereas Minecraft's slider
		// refreshes its message even when the value is unchanged.
		if (value != field_22753) {
			field_22753 = value;
			method_25344();
			method_25346();
		}
	}

	@Override
	public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
		if (field_22763) {
			onClick(click);
		}
		return field_22763;
	}

	@Override
	String kind() {
		return "slider";
	}
}
