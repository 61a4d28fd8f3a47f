/*
 * Client entry point that registers a soundcontrol client command and an end-of-tick hook, and
 * both open SoundControlScreen. The hook opens the screen once, only when an environment flag is
 * set and client.field_1755 is a class_442. The class also owns the single shared
 * SoundControlConfig, which is loaded when the class initializes. It also holds a sorted
 * SoundDescriptor list for every registered sound id, built on first use. The screen calls
 * onSoundSettingChanged and saveConfig after its edits, and applyConfiguredVolume scales a volume
 * by the configured percent.
 */
package com.evnevio;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1113;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_408;
import net.minecraft.class_437;
import net.minecraft.class_442;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SoundControlClient implements ClientModInitializer {
	public static final String MOD_ID = "soundcontrol";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Loaded once by the static initializer, so every caller shares this instance and sees edits
	 * made through it immediately.
	 */
	private static final SoundControlConfig CONFIG = SoundControlConfig.load();
	/**
	 * Volatile so that a list built on one thread is seen whole by other threads; if first calls
	 * run at the same time, each may build a list and the last write wins.
	 */
	private static volatile List<SoundDescriptor> soundDescriptors;
	private static boolean devScreenOpened;

	@Override
	public void onInitializeClient() {
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
				dispatcher.register(ClientCommandManager.literal("soundcontrol")
						.executes(context -> openConfigFromCommand())));

		// The flag is tested first, so once the dev screen has opened, the environment variable is
		// no longer read on later ticks.
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			if (devScreenOpened || !isDevScreenLaunchEnabled()) {
				return;
			}

			if (!(client.field_1755 instanceof class_442)) {
				return;
			}

			// Set before the screen opens, so this hook fires at most once per run.
			devScreenOpened = true;
			client.method_1507(new SoundControlScreen(client.field_1755));
		});
	}

	private static boolean isDevScreenLaunchEnabled() {
		String flag = System.getenv("SOUNDCONTROL_DEV_OPEN");
		if (flag == null) {
			return false;
		}

		// Trimmed and lowercased before matching, so " TRUE " enables the launch while "on" or "2"
		// does not.
		flag = flag.trim().toLowerCase();
		return flag.equals("1") || flag.equals("true") || flag.equals("yes");
	}

	public static SoundControlConfig config() {
		return CONFIG;
	}

	public static List<SoundDescriptor> getSoundDescriptors() {
		List<SoundDescriptor> cached = soundDescriptors;
		if (cached != null) {
			return cached;
		}

		// Sorted by the readable name, not the raw id; if the registry read throws, the
		// IllegalStateException propagates and nothing is cached, so the next call retries.
		List<SoundDescriptor> built = getRegisteredSoundIds().stream()
				.map(SoundDescriptor::of)
				.sorted(Comparator.comparing(SoundDescriptor::displayId))
				.toList();
		soundDescriptors = built;
		return built;
	}

	public static float applyConfiguredVolume(class_1113 sound, float baseVolume) {
		// Zero or negative volumes come back untouched, so a silent sound is never scaled.
		if (baseVolume <= 0.0F) {
			return baseVolume;
		}

		float multiplier = CONFIG.getMultiplier(sound.method_4775());
		// Capped at 4.0: for example, a base of 0.8 at 400% gives 3.2, while a base of 1.5 at 400%
		// would give 6.0 and is cut to 4.0.
		return Math.min(baseVolume * multiplier, 4.0F);
	}

	public static void onSoundSettingChanged(class_2960 soundId) {
		class_310 client = class_310.method_1551();
		if (client == null) {
			return;
		}

		client.method_1483().method_4875(soundId, null);
	}

	public static void openConfig(class_437 parent) {
		class_310 client = class_310.method_1551();
		client.method_1507(new SoundControlScreen(parent));
	}

	public static void saveConfig() {
		CONFIG.save();
	}

	// Reads the sound registry by reflection, falling back to the older registry class.
	@SuppressWarnings("unchecked")
	private static Set<class_2960> getRegisteredSoundIds() {
		try {
			try {
				Class<?> registriesClass = Class.forName("net.minecraft.class_7923");
				Object soundRegistry = registriesClass.getField("field_41172").get(null);
				return (Set<class_2960>) soundRegistry.getClass().getMethod("method_10235").invoke(soundRegistry);
			} catch (ClassNotFoundException ignored) {
				Class<?> registryClass = Class.forName("net.minecraft.class_2378");
				Object soundRegistry = registryClass.getField("field_11156").get(null);
				return (Set<class_2960>) soundRegistry.getClass().getMethod("method_10235").invoke(soundRegistry);
			}
		} catch (ReflectiveOperationException exception) {
			throw new IllegalStateException("Failed to read registered sound ids", exception);
		}
	}

	private static int openConfigFromCommand() {
		class_310 client = class_310.method_1551();
		class_437 parent = client.field_1755;
		// A class_408 parent is replaced by null, so closing the screen does not return to it.
		if (parent instanceof class_408) {
			parent = null;
		}

		// Copied into a final local because the lambda cannot capture the reassigned parent.
		class_437 finalParent = parent;
		client.method_63588(() -> client.method_1507(new SoundControlScreen(finalParent)));
		// The chat confirmation is skipped when field_1724 is null.
		if (client.field_1724 != null) {
			client.field_1724.method_7353(class_2561.method_43470("Opened Sound Control."), false);
		}
		// Brigadier uses this int as the command result.
		return 1;
	}
}
