// Stand-in for Minecraft's registries: the sound event ids only.
package net.minecraft.registry;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.class_2960;

public final class Registries {
	public static final Registry SOUND_EVENT = new Registry();

	public static final class Registry {
		private final Set<class_2960> ids = new LinkedHashSet<>();

		public Set<class_2960> getIds() {
			return ids;
		}

		public void register(class_2960 id) {
			ids.add(id);
		}
	}
}
