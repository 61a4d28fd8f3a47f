// Stand-in for Minecraft's registries: the sound event ids only.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public final class class_7923 {
	public static final Registry field_41172 = new Registry();

	public static final class Registry {
		private final Set<class_2960> ids = new LinkedHashSet<>();

		public Set<class_2960> method_10235() {
			return ids;
		}

		public void register(class_2960 id) {
			ids.add(id);
		}
	}
}
