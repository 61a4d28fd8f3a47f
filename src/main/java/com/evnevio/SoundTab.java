/*
 * Tabs of the sound screen, in the order their buttons are laid out and indexed. ALL and CHANGED
 * are filters handled by the screen. infer places every sound in one of the remaining categories,
 * using the namespace and the path prefix.
 */
package com.evnevio;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

public enum SoundTab {
	ALL("All"),
	CHANGED("Changed"),
	BLOCKS("Blocks"),
	ENTITIES("Entities"),
	ITEMS("Items"),
	AMBIENT("Ambient"),
	MUSIC("Music"),
	UI("UI"),
	WEATHER("Weather"),
	MODDED("Modded"),
	OTHER("Other");

	private final String label;

	SoundTab(String label) {
		this.label = label;
	}

	public class_2561 label() {
		return class_2561.method_43470(label);
	}

	public static SoundTab infer(class_2960 id) {
		// Any id whose method_12836() value is not "minecraft" is MODDED, whatever its path.
		if (!"minecraft".equals(id.method_12836())) {
			return MODDED;
		}

		String path = id.method_12832();
		if (path.startsWith("block.")) {
			return BLOCKS;
		}

		if (path.startsWith("entity.")) {
			return ENTITIES;
		}

		if (path.startsWith("item.")) {
			return ITEMS;
		}

		if (path.startsWith("ambient.")) {
			return AMBIENT;
		}

		// Both prefixes count, so "music_disc.cat" falls under MUSIC.
		if (path.startsWith("music.") || path.startsWith("music_")) {
			return MUSIC;
		}

		if (path.startsWith("ui.")) {
			return UI;
		}

		if (path.startsWith("weather.")) {
			return WEATHER;
		}

		// A minecraft path matching none of the prefixes, for example "particle.soul_escape",
		// lands in OTHER.
		return OTHER;
	}
}
