// Stand-in for Fabric Loader's launcher: boots the real Mixin runtime, then starts the game through a class loader
// that passes each game, Fabric API and mod class through the Mixin transformer.
package net.fabricmc.loader.impl;

import java.lang.reflect.Method;

import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Knot extends ClassLoader {
	// Libraries and the loader itself come from the parent, untransformed.
	private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "org.spongepowered.", "org.objectweb.",
			"com.google.", "org.slf4j.", "org.jetbrains.", "net.fabricmc.loader."};
	static Knot instance;
	private final IMixinTransformer transformer;

	private Knot(IMixinTransformer transformer) {
		super(Knot.class.getClassLoader());
		this.transformer = transformer;
	}

	public static void main(String[] args) throws Throwable {
		MixinBootstrap.init();
		FabricLoader.mixinConfigs().forEach(Mixins::addConfiguration);
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

		instance = new Knot(KnotMixinService.transformerFactory.createTransformer());
		Thread.currentThread().setContextClassLoader(instance);
		// The game's main class is fixed here, whereas Fabric's Knot finds it through its game
		// provider.
		instance.loadClass("net.minecraft.client.main.Main").getMethod("main", String[].class).invoke(null, (Object) args);
	}

	boolean isLoaded(String name) {
		return findLoadedClass(name) != null;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			if (loaded == null) {
				byte[] bytes = parentFirst(name) ? null : KnotMixinService.readClass(name);
				if (bytes == null) {
					return super.loadClass(name, resolve);
				}
				bytes = transformer.transformClassBytes(name, name, bytes);
				loaded = defineClass(name, bytes, 0, bytes.length);
			}
			if (resolve) {
				resolveClass(loaded);
			}
			return loaded;
		}
	}

	private static boolean parentFirst(String name) {
		for (String prefix : PARENT_FIRST) {
			if (name.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}
}
