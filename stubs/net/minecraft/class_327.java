// Stand-in for Minecraft's text renderer: every character is 6 pixels wide.
package net.minecraft;

public class class_327 {
	public int width(String text) {
		return text.length() * 6;
	}

	public String method_27523(String text, int maxWidth) {
		return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth / 6)));
	}
}
