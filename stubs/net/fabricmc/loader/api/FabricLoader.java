// Stand-in for Fabric Loader's API: the config folder and the entrypoints and mixin configs that fabric.mod.json names.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	// The game's directory is the working directory.
	public Path getConfigDir() {
		return Path.of("config").toAbsolutePath();
	}

	// Instantiates each class listed under the key, through the class loader of the given type.
	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		List<T> entrypoints = new ArrayList<>();
		for (JsonObject mod : mods()) {
			JsonObject lists = mod.getAsJsonObject("entrypoints");
			for (String name : strings(lists == null ? null : lists.get(key))) {
				try {
					entrypoints.add(type.cast(Class.forName(name, true, type.getClassLoader()).getConstructor().newInstance()));
				} catch (ReflectiveOperationException exception) {
					throw new IllegalStateException("Cannot create entrypoint " + name, exception);
				}
			}
		}
		return entrypoints;
	}

	public static List<String> mixinConfigs() {
		List<String> configs = new ArrayList<>();
		mods().forEach(mod -> configs.addAll(strings(mod.get("mixins"))));
		return configs;
	}

	private static List<String> strings(JsonElement array) {
		List<String> strings = new ArrayList<>();
		if (array != null) {
			// Every array entry must be a plain string here. Fabric also accepts objects, such as
			// an entrypoint with an adapter and value or a mixin config with an environment, and
			// getAsString rejects those.
			array.getAsJsonArray().forEach(element -> strings.add(element.getAsString()));
		}
		return strings;
	}

	private static List<JsonObject> mods() {
		List<JsonObject> mods = new ArrayList<>();
		try {
			for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
				try (Reader reader = new InputStreamReader(url.openStream())) {
					mods.add(JsonParser.parseReader(reader).getAsJsonObject());
				}
			}
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
		return mods;
	}
}
