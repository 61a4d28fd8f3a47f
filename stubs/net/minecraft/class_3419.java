// Stand-in for Minecraft's sound category, with its volume setting.
package net.minecraft;

public enum class_3419 {
	MASTER;

	public float volume = 1.0F;
}
