// Stand-in for Minecraft's entry list: rows of one height, laid out and drawn as the list is drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public abstract class class_4280<E extends class_4280.class_4281<E>> extends class_339 {
	private final List<E> entries = new ArrayList<>();
	private final int itemHeight;
	private double scroll;
	private E focused;

	public class_4280(class_310 client, int width, int height, int y, int itemHeight) {
		super(0, y, width, height, class_2561.method_43473());
		this.itemHeight = itemHeight;
	}

	protected void method_25339() {
		entries.clear();
		focused = null;
	}

	protected int method_25321(E entry) {
		entries.add(entry);
		return entries.size() - 1;
	}

	public void method_44382(double amount) {
		scroll = Math.max(0.0, Math.min(amount, entries.size() * itemHeight - height));
	}

	public List<E> method_25396() {
		return entries;
	}

	public int method_25322() {
		return 220;
	}

	protected int method_65507() {
		return method_55442() - 6;
	}

	public class_364 method_25399() {
		return focused;
	}

	protected E method_25336() {
		return focused;
	}

	// Rows that show inside the list are placed and drawn.
	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		// Only the rows are drawn here, while the game's list also draws its separators and, when
		// rows overflow, a scroll bar.
		int rowWidth = method_25322();
		int rowX = method_46426() + (field_22758 - rowWidth) / 2;
		for (int index = 0; index < entries.size(); index++) {
			E entry = entries.get(index);
			int rowY = method_46427() + index * itemHeight - (int) scroll;
			entry.x = rowX;
			entry.y = rowY;
			entry.width = rowWidth;
			if (rowY + itemHeight > method_46427() && rowY < method_46427() + height) {
				entry.method_25343(context, mouseX, mouseY, isOverRow(entry, mouseX, mouseY), delta);
			}
		}
	}

	// A press left of the scroll bar goes to the row under the mouse, which becomes the focused one.
	@Override
	public boolean method_25402(class_11909 click, boolean doubleClick) {
		// Presses at or right of method_65507 are refused here, whereas the game's list uses them
		// to grab its scroll bar.
		if (!isMouseOver(click) || click.x() >= method_65507()) {
			return false;
		}
		for (E entry : entries) {
			if (isOverRow(entry, click.x(), click.y())) {
				focused = entry;
				entry.method_25402(click, doubleClick);
				return true;
			}
		}
		return false;
	}

	private boolean isOverRow(E entry, double x, double y) {
		return x >= entry.x && x < entry.x + entry.width && y >= entry.y && y < entry.y + itemHeight;
	}

	@Override
	public boolean method_25406(class_11909 click) {
		class_364 target = method_25399();
		return target != null && target.method_25406(click);
	}

	@Override
	public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
		class_364 target = method_25399();
		return target != null && target.method_25403(click, deltaX, deltaY);
	}

	public abstract static class class_4281<E extends class_4281<E>> implements class_364 {
		int x;
		int y;
		int width;

		public abstract void method_25343(class_332 context, int mouseX, int mouseY, boolean hovered, float delta);

		public abstract class_2561 method_37006();

		public void method_48206(Consumer<class_339> consumer) {
		}

		public int method_46426() {
			return x;
		}

		public int method_46427() {
			return y;
		}

		public int method_25368() {
			return width;
		}
	}
}
