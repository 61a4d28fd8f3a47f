// Stand-in for the Minecraft client's main loop: loads the sound ids, runs the mods' client entrypoints and
// commands, then plays one console line a frame (see README).
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;

import com.mojang.brigadier.CommandDispatcher;
import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11909;
import net.minecraft.class_1113;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3419;
import net.minecraft.class_408;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_746;
import net.minecraft.class_7923;

public final class Main {
	/**
	 * Unlike the game's entry point, which parses launch options and starts the client, this one
	 * reads console lines and acts on one per frame.
	 */
	public static void main(String[] args) throws IOException {
		// Sound ids come from a text file, one per line, instead of being registered by the game's
		// own code.
		for (String line : Files.readAllLines(Path.of(args.length > 0 ? args[0] : "stubs/sounds.txt"))) {
			if (!line.isBlank()) {
				class_7923.field_41172.register(class_2960.parse(line.trim()));
			}
		}
		class_310 client = new class_310(854, 480);
		FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
		CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
		// The registry access is passed as null here, where Fabric gives each callback the game's
		// command registry access.
		ClientCommandRegistrationCallback.EVENT.listeners().forEach(callback -> callback.register(dispatcher, null));
		// This source wraps no client or player, unlike the one Fabric hands to commands in the
		// game.
		FabricClientCommandSource source = new FabricClientCommandSource() {
		};
		client.method_1507(new class_442());

		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		double mouseX = 0;
		double mouseY = 0;
		for (String line; (line = input.readLine()) != null && !line.trim().equals("quit"); ) {
			client.runTasks();
			draw(client, false, mouseX, mouseY);
			String[] parts = line.trim().split(" ", 2);
			String argument = parts.length > 1 ? parts[1] : "";
			String[] numbers = argument.split(" ");
			class_437 screen = client.field_1755;
			switch (parts[0]) {
				case "tick" -> ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(client));
				case "join" -> {
					client.field_1724 = new class_746();
					client.method_1507(null);
				}
				case "chat" -> {
					class_408 chat = new class_408();
					client.method_1507(chat);
					if (argument.startsWith("/")) {
						try {
							dispatcher.execute(argument.substring(1), source);
						} catch (IllegalArgumentException exception) {
							System.out.println("error: " + exception.getMessage());
						}
					} else {
						System.out.println("chat: " + argument);
					}
					if (client.field_1755 == chat) {
						client.method_1507(null);
					}
				}
				case "modmenu" -> FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)
						.forEach(api -> client.method_1507(api.getModConfigScreenFactory().create(screen)));
				case "render" -> draw(client, true, mouseX, mouseY);
				case "click", "drag", "release" -> {
					class_11909 click = new class_11909(Double.parseDouble(numbers[0]), Double.parseDouble(numbers[1]));
					if (screen != null) {
						if (parts[0].equals("click")) {
							screen.method_25402(click, false);
						} else if (parts[0].equals("drag")) {
							screen.method_25403(click, click.x() - mouseX, click.y() - mouseY);
						} else {
							screen.method_25406(click);
						}
					}
					mouseX = click.x();
					mouseY = click.y();
				}
				case "type" -> {
					if (screen != null) {
						screen.type(argument);
					}
				}
				case "esc" -> {
					if (screen != null) {
						screen.method_25419();
					}
				}
				case "play" -> client.method_1483().play(new class_1113(class_2960.parse(numbers[0]), class_3419.MASTER, Float.parseFloat(numbers[1])));
				case "playing" -> client.method_1483().printPlaying();
				default -> System.out.println("unknown line: " + line);
			}
		}
	}

	private static void draw(class_310 client, boolean print, double mouseX, double mouseY) {
		if (client.field_1755 != null) {
			client.field_1755.method_25394(new class_332(print), (int) mouseX, (int) mouseY, 0.0F);
		}
	}
}
