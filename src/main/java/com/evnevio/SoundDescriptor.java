/*
 * Immutable entry for one sound id, holding its inferred SoundTab and a lowercase search key built
 * from a readable name plus the raw id; the screen filters on the key, and SoundControlClient
 * sorts by displayId.
 */
package com.evnevio;

import java.util.Locale;
import java.util.regex.Pattern;

import net.minecraft.class_2960;

public record SoundDescriptor(class_2960 id, SoundTab tab, String searchKey) {
	private static final Pattern SEPARATORS = Pattern.compile("[._/]+");

	public static SoundDescriptor of(class_2960 id) {
		String displayName = createDisplayName(id);
		// The search key holds both forms, so a query can match the readable name or the raw id
		// text.
		String searchKey = (displayName + " " + id).toLowerCase(Locale.ROOT);
		return new SoundDescriptor(id, SoundTab.infer(id), searchKey);
	}

	public String displayId() {
		// Recomputed on every call instead of being stored, including each comparison during
		// sorting.
		return createDisplayName(id);
	}

	private static String createDisplayName(class_2960 id) {
		// Runs of '.', '_' and '/' split the path, so "block.wooden_door.open" becomes Block
		// Wooden Door Open.
		String[] words = SEPARATORS.split(id.method_12832());
		StringBuilder builder = new StringBuilder();
		for (String word : words) {
			// A leading separator produces an empty first token, and that token is skipped.
			if (word.isEmpty()) {
				continue;
			}

			if (!builder.isEmpty()) {
				builder.append(' ');
			}

			builder.append(Character.toUpperCase(word.charAt(0)));
			if (word.length() > 1) {
				builder.append(word.substring(1));
			}
		}

		// A path made only of separators yields no words, so the raw path is returned instead.
		return builder.isEmpty() ? id.method_12832() : builder.toString();
	}
}
