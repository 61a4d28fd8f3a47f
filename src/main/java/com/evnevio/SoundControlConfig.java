/*
 * Stores per-sound volume percents keyed by the sound id's string form, and persists them as
 * pretty-printed JSON in soundcontrol.json under the Fabric config directory. Only values other
 * than 100 are kept, because load drops 100s and setPercent removes an entry instead of storing
 * 100. An absent key therefore means the default, and hasCustomPercent means the sound was
 * changed. Values are clamped to 0..400 both on load and on set, and load or save failures are
 * logged instead of thrown.
 */
package com.evnevio;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;

public final class SoundControlConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("soundcontrol.json");

	/**
	 * A TreeMap keeps the sound ids sorted, so the saved JSON lists them in key order.
	 */
	private final Map<String, Integer> customPercents = new TreeMap<>();

	public static SoundControlConfig load() {
		SoundControlConfig config = new SoundControlConfig();
		// With no file, every sound reads as the 100% default.
		if (!Files.exists(CONFIG_PATH)) {
			return config;
		}

		try (BufferedReader reader = Files.newBufferedReader(CONFIG_PATH)) {
			// Gson parses the whole file before the loop runs, so a parse error leaves the config
			// empty rather than half-filled.
			ConfigData data = GSON.fromJson(reader, ConfigData.class);
			if (data != null && data.customPercents != null) {
				for (Map.Entry<String, Integer> entry : data.customPercents.entrySet()) {
					if (entry.getValue() == null) {
						continue;
					}

					// Out-of-range stored values are pulled into range, for example 550 becomes
					// 400 and -5 becomes 0.
					config.customPercents.put(entry.getKey(), clampPercent(entry.getValue()));
				}
			}
		} catch (IOException | JsonParseException exception) {
			SoundControlClient.LOGGER.warn("Failed to load Sound Control config from {}", CONFIG_PATH, exception);
		}

		// Runs after clamping, so stored 100s are dropped and the no-100 rule holds for the loaded
		// map.
		config.customPercents.entrySet().removeIf(entry -> entry.getValue() == 100);
		return config;
	}

	public void save() {
		try {
			// The config directory is created first so the writer does not fail on a missing
			// folder.
			Files.createDirectories(CONFIG_PATH.getParent());
			try (BufferedWriter writer = Files.newBufferedWriter(CONFIG_PATH)) {
				ConfigData data = new ConfigData();
				// Serialized through ConfigData, so the JSON object has a single customPercents
				// key.
				data.customPercents = new TreeMap<>(customPercents);
				GSON.toJson(data, writer);
			}
		} catch (IOException exception) {
			SoundControlClient.LOGGER.warn("Failed to save Sound Control config to {}", CONFIG_PATH, exception);
		}
	}

	public int getPercent(class_2960 soundId) {
		return customPercents.getOrDefault(soundId.toString(), 100);
	}

	public float getMultiplier(class_2960 soundId) {
		// A percent becomes a linear factor, for example 250 gives 2.5 and 0 gives 0.0.
		return getPercent(soundId) / 100.0F;
	}

	public boolean hasCustomPercent(class_2960 soundId) {
		return customPercents.containsKey(soundId.toString());
	}

	public void setPercent(class_2960 soundId, int percent) {
		int clamped = clampPercent(percent);
		// Keeps 100 out of the map, while other values are clamped first: setPercent(id, 500)
		// stores 400.
		if (clamped == 100) {
			customPercents.remove(soundId.toString());
			return;
		}

		customPercents.put(soundId.toString(), clamped);
	}

	public Set<String> getCustomizedSoundIds() {
		// Returns an unmodifiable snapshot, so later edits to the config do not show through it.
		return Set.copyOf(customPercents.keySet());
	}

	public int getCustomizedCount() {
		return customPercents.size();
	}

	public void resetAll() {
		customPercents.clear();
	}

	private static int clampPercent(int percent) {
		return Math.max(0, Math.min(400, percent));
	}

	private static final class ConfigData {
		private Map<String, Integer> customPercents = new TreeMap<>();
	}
}
