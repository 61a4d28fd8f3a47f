// Stand-in for Minecraft's screen: its widgets, focus and the input it hands to them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364 {
	protected final class_2561 field_22785;
	protected class_310 field_22787;
	protected class_327 field_22793;
	public int field_22789;
	public int field_22790;
	private final List<class_339> children = new ArrayList<>();
	private class_364 focused;

	protected class_437(class_2561 title) {
		this.field_22785 = title;
	}

	void init(class_310 client) {
		field_22787 = client;
		field_22793 = client.textRenderer;
		field_22789 = client.width;
		field_22790 = client.height;
		children.clear();
		focused = null;
		method_25426();
	}

	protected void method_25426() {
	}

	public void method_25419() {
		field_22787.method_1507(null);
	}

	public void method_25432() {
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		for (class_339 child : children) {
			child.method_25394(context, mouseX, mouseY, delta);
		}
	}

	protected <T extends class_339> T method_37063(T child) {
		children.add(child);
		return child;
	}

	protected void method_48265(class_364 element) {
		focused = element;
	}

	// The first child that takes the press becomes the focused one.
	@Override
	public boolean method_25402(class_11909 click, boolean doubleClick) {
		for (class_339 child : children) {
			if (child.method_25402(click, doubleClick)) {
				focused = child;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean method_25406(class_11909 click) {
		return focused != null && focused.method_25406(click);
	}

	@Override
	public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
		// Any drag goes to the focused element here, whereas the game's screen passes it on only
		// during a left-button drag begun by a press.
		return focused != null && focused.method_25403(click, deltaX, deltaY);
	}

	@Override
	public void type(String text) {
		if (focused != null) {
			focused.type(text);
		}
	}
}
