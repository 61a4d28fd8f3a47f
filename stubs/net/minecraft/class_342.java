// Stand-in for Minecraft's text field: typed text, a length limit, a changed listener and a suggestion.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
	private String text = "";
	private String suggestion = "";
	private int maxLength = 32;
	private Consumer<String> changedListener = value -> {
	};

	public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
		super(x, y, width, height, message);
	}

	public void method_1880(int maxLength) {
		// Text already longer than the new limit is kept here, whereas Minecraft's field cuts it
		// to that limit.
		this.maxLength = maxLength;
	}

	public void method_1863(Consumer<String> changedListener) {
		this.changedListener = changedListener;
	}

	public void method_1852(String text) {
		this.text = text.substring(0, Math.min(text.length(), maxLength));
		changedListener.accept(this.text);
	}

	public void method_1887(String suggestion) {
		this.suggestion = suggestion;
	}

	public String method_1882() {
		return text;
	}

	@Override
	public void type(String typed) {
		method_1852(text + typed);
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		context.widget("field", text.isEmpty() ? suggestion : text, this);
	}
}
