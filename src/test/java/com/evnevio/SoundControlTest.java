package com.evnevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;

import net.minecraft.class_1113;
import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job through the started stand-in game, then the rules they rest on. Rows, sorted: Alarm at y 134,
 * Block Note Block Harp at 162, Block Stone Break at 190, Music Disc Cat at 218; sliders span x 476 to 618.
 */
class SoundControlTest {
	private static final String STONE = "minecraft:block.stone.break";
	private static final String MODMENU = "modmenu\nrender\n";

	@TempDir
	Path dir;

	/**
	 * Returns the child's standard output and error merged together. env holds name/value pairs,
	 * so its length must be even. SOUNDCONTROL_ variables inherited from the outer environment are
	 * removed first, so they cannot preset the dev flags. Standard input is closed once every line
	 * is written, which ends the script, and the output is read to the end of the stream.
	 */
	private String run(String lines, String... env) throws Exception {
		// The ids are written unsorted, so the sorted row order asserted later comes from the
		// screen.
		Files.writeString(dir.resolve("sounds.txt"), "minecraft:block.note_block.harp\n" + STONE + "\nminecraft:music_disc.cat\nexamplemod:alarm\n");
		ProcessBuilder builder = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.impl.Knot", "sounds.txt")
				.directory(dir.toFile()).redirectErrorStream(true);
		builder.environment().keySet().removeIf(name -> name.startsWith("SOUNDCONTROL_"));
		for (int index = 0; index < env.length; index += 2) {
			builder.environment().put(env[index], env[index + 1]);
		}
		Process process = builder.start();
		try (var input = process.getOutputStream()) {
			input.write(lines.getBytes());
		}
		return new String(process.getInputStream().readAllBytes());
	}

	private void config(String json) throws Exception {
		Files.writeString(Files.createDirectories(dir.resolve("config")).resolve("soundcontrol.json"), json);
	}

	/**
	 * Keeps only texts drawn at x 178, which are the row labels, in print order across every
	 * render of the run.
	 */
	private static List<String> labels(String output) {
		return Pattern.compile("text 178,\\d+ #\\w+ \"(.*)\"").matcher(output).results().map(match -> match.group(1)).toList();
	}

	@Test
	void loadReadsConfigFromWorkingDirectory() throws Exception {
		config("{\"customPercents\":{\"" + STONE + "\":250}}");
		// 250% of 0.4 is exactly 1.0, so the printed volume shows that the file under the working
		// directory's config folder was read.
		assertTrue(run("play " + STONE + " 0.4\n").contains("play " + STONE + " 1.0"));
	}

	@Test
	void commandOpensScreenWithoutChatParent() throws Exception {
		// Running the command from chat closes chat at once. The screen opens only on the
		// following tick, and since it has no parent, Esc leaves no screen instead of returning to
		// Chat.
		assertEquals("screen: Title Screen\nscreen: none\nscreen: Chat\nmessage: Opened Sound Control.\nscreen: none\n"
				+ "screen: Sound Control\nscreen: none\n", run("join\nchat /soundcontrol\ntick\nesc\n"));
	}

	@Test
	void devFlagOpensOnceOverTitleScreen() throws Exception {
		// The padded, upper-case value still turns the flag on. The screen opens over the title
		// screen only once, Done at 600,460 returns to it, and the last tick does not open it
		// again.
		assertEquals("screen: Title Screen\nscreen: Sound Control\nscreen: Title Screen\n",
				run("tick\ntick\nclick 600 460\ntick\n", "SOUNDCONTROL_DEV_OPEN", " TRUE "));
	}

	@Test
	void modMenuOpensOverCurrentScreen() throws Exception {
		assertEquals("screen: Title Screen\nscreen: Sound Control\nscreen: Title Screen\n", run("modmenu\nesc\n"));
	}

	@Test
	void listsEverySoundSortedWithSliderAndReset() throws Exception {
		String output = run(MODMENU);
		assertEquals(List.of("Alarm", "Block Note Block Harp", "Block Stone Break", "Music Disc Cat"), labels(output));
		// Splitting on n matches gives n+1 parts, hence the minus one, so every one of the four
		// rows starts at 100%.
		assertEquals(4, output.split("widget slider \"100%\"").length - 1);
		assertEquals(4, output.split("widget button \"Reset\"").length - 1);
		assertTrue(output.contains("\"4 sounds\""));
	}

	@Test
	void tabsFilterAndChangedShowsCustomised() throws Exception {
		// Opens the Blocks tab at 400,60, where Block Stone Break is the second row, and moves it
		// off 100% at 547,170. It then opens the tab at 300,60 and renders again.
		String output = run("modmenu\nclick 400 60\nrender\nclick 547 170\nclick 300 60\nrender\n");
		assertEquals(22, output.split(" 100x20 ").length - 1);
		assertTrue(output.contains("widget button \"Blocks\" 375,56 100x20 inactive"));
		assertTrue(output.contains("\"2 sounds\"") && output.contains("\"1 sounds\""));
		// The first render lists both block sounds; the second lists only the one moved off its
		// default.
		assertEquals(List.of("Block Note Block Harp", "Block Stone Break", "Block Stone Break"), labels(output));
	}

	@Test
	void searchFiltersByIdIgnoringCase() throws Exception {
		String output = run(MODMENU + "type EXAMPLEMOD:\nrender\n");
		assertTrue(output.contains("widget field \"Search sounds\""));
		assertTrue(output.contains("widget field \"EXAMPLEMOD:\""));
		assertTrue(output.endsWith("\"1 sounds matching \"EXAMPLEMOD:\"\"\n"));
		// Indexes 0 to 3 come from the unfiltered first render, so index 4 is the only row left
		// after the case-insensitive match on the namespace.
		assertEquals("Alarm", labels(output).get(4));
	}

	@Test
	void sliderSetsPercentStopsSoundAndScalesVolume() throws Exception {
		// 547 is the slider's middle (472 plus half of 150), which gives 200%. So the 0.3 play
		// prints 0.6, and the 0.5 sound already playing is stopped. After the drag past the right
		// end, a 0.3 sound is reported as 1.2, four times its volume, while a 0 volume stays 0.0.
		String output = run("modmenu\nplay " + STONE + " 0.5\nclick 547 200\nrender\nplay " + STONE + " 0.3\n"
				+ "drag 700 200\nplay " + STONE + " 0.3\nplay " + STONE + " 0\nplaying\n");
		assertTrue(output.contains("stopped " + STONE));
		assertTrue(output.contains("text 178,197 #FFFFF2A8 \"Block Stone Break\"\nwidget slider \"200%\""));
		assertTrue(output.contains("play " + STONE + " 0.6\n"));
		assertTrue(output.endsWith("playing " + STONE + " 1.2\nplaying " + STONE + " 0.0\n"));
	}

	@Test
	void rowResetActiveOnlyWhileCustomised() throws Exception {
		config("{\"customPercents\":{\"" + STONE + "\":50}}");
		// The --- line is echoed as an unknown line, so splitting on that echo separates the
		// output before and after the click.
		String[] renders = run(MODMENU + "---\nclick 650 200\nrender\n").split("unknown line: ---");
		// Stone starts at 50% with its Reset active, while the harp row at y 165 keeps an inactive
		// Reset. Clicking 650,200 lands inside Stone's Reset (628 to 676), which returns it to
		// 100% and makes the button inactive.
		assertTrue(renders[0].contains("widget slider \"50%\" 472,193 150x20 active\nwidget button \"Reset\" 628,193 48x20 active"));
		assertTrue(renders[0].contains("widget button \"Reset\" 628,165 48x20 inactive"));
		assertTrue(renders[1].contains("widget slider \"100%\" 472,193 150x20 active\nwidget button \"Reset\" 628,193 48x20 inactive"));
	}

	@Test
	void resetAllRestoresEverySoundAndStopsThem() throws Exception {
		String[] renders = run(MODMENU + "---\nclick 547 200\nplay examplemod:alarm 1\nrender\n---\nclick 200 460\nrender\n")
				.split("unknown line: ---");
		// Reset All starts inactive and turns active once one slider moves. At 200,460 it stops
		// playing sounds, including the alarm that was never changed, and puts all four sliders
		// back to 100%.
		assertTrue(renders[0].contains("\"Reset All\" 167,454 110x20 inactive"));
		assertTrue(renders[1].contains("\"Reset All\" 167,454 110x20 active"));
		assertTrue(renders[2].contains("stopped examplemod:alarm"));
		assertTrue(renders[2].contains("\"Reset All\" 167,454 110x20 inactive"));
		assertEquals(4, renders[2].split("widget slider \"100%\"").length - 1);
	}

	@Test
	void doneSavesChangesAndNextStartReadsThem() throws Exception {
		// Stone and harp go to 200%, harp's Reset at 650,170 puts it back, alarm goes to 200%, and
		// then Done at 600,460 saves. The harp is absent from the file because it is back at its
		// default.
		run("modmenu\nclick 547 200\nclick 547 170\nclick 650 170\nclick 547 140\nclick 600 460\n");
		Path config = dir.resolve("config/soundcontrol.json");
		assertEquals("{\n  \"customPercents\": {\n    \"examplemod:alarm\": 200,\n    \"" + STONE + "\": 200\n  }\n}", Files.readString(config));
		// The file is rewritten in compact form. The second run leaves with Esc, and the file must
		// stay byte for byte the same, so nothing is saved without Done.
		config("{\"customPercents\":{\"" + STONE + "\":200}}");
		assertTrue(run(MODMENU + "esc\n").contains("widget slider \"200%\" 472,193"));
		assertEquals("{\"customPercents\":{\"" + STONE + "\":200}}", Files.readString(config));
	}

	@Test
	void devTabAndSearchPresetTheScreen() throws Exception {
		// The lower-case tab name still selects Blocks, and the search preset both fills the field
		// and filters the rows.
		String output = run(MODMENU, "SOUNDCONTROL_DEV_TAB", "blocks", "SOUNDCONTROL_DEV_SEARCH", "Stone");
		assertTrue(output.contains("widget button \"Blocks\" 375,56 100x20 inactive"));
		assertTrue(output.contains("widget field \"Stone\""));
		assertEquals(List.of("Block Stone Break"), labels(output));
		assertTrue(run(MODMENU, "SOUNDCONTROL_DEV_TAB", "nosuch").contains("widget button \"All\" 167,56 100x20 inactive"));
	}

	// The rules the jobs rest on.

	@Test
	void inferTabs() {
		// A non-minecraft namespace gives MODDED here despite the block path, and both music and
		// music_disc paths give MUSIC.
		assertEquals(SoundTab.MODDED, SoundTab.infer(new class_2960("examplemod", "block.anvil")));
		assertEquals(SoundTab.MUSIC, SoundTab.infer(new class_2960("minecraft", "music.menu")));
		assertEquals(SoundTab.MUSIC, SoundTab.infer(new class_2960("minecraft", "music_disc.cat")));
		assertEquals(SoundTab.OTHER, SoundTab.infer(new class_2960("minecraft", "unknown")));
	}

	@Test
	void displayNames() {
		// Runs of dots, underscores and slashes become one space and each word is capitalised. A
		// leading separator is dropped, and an id made only of separators comes back unchanged.
		assertEquals("A B C", SoundDescriptor.of(new class_2960("minecraft", "a.._b//c")).displayId());
		assertEquals("Lead", SoundDescriptor.of(new class_2960("minecraft", "_lead")).displayId());
		assertEquals("._/", SoundDescriptor.of(new class_2960("minecraft", "._/")).displayId());
	}

	@Test
	void configuredVolumeCappedAndSilentUnchanged() {
		class_1113 sound = new class_1113(new class_2960("minecraft", "test.unset"), null, 0.0F);
		// This id has no configured percent, so 5.0 is only capped at 4.0, while zero and negative
		// volumes pass through untouched.
		assertEquals(4.0F, SoundControlClient.applyConfiguredVolume(sound, 5.0F));
		assertEquals(0.0F, SoundControlClient.applyConfiguredVolume(sound, 0.0F));
		assertEquals(-1.0F, SoundControlClient.applyConfiguredVolume(sound, -1.0F));
	}

	@Test
	void configReadBackClampsSkipsNullAndDropsDefault() throws Exception {
		// 500 is clamped to 400% and -5 to 0%. The null entry is skipped, and the 100 entry equals
		// the default, so only Alarm and Stone count as changed.
		config("{\"customPercents\":{\"examplemod:alarm\":500,\"" + STONE + "\":-5,\"minecraft:music_disc.cat\":null,"
				+ "\"minecraft:block.note_block.harp\":100}}");
		String output = run(MODMENU, "SOUNDCONTROL_DEV_TAB", "changed");
		assertEquals(List.of("Alarm", "Block Stone Break"), labels(output));
		assertTrue(output.contains("widget slider \"400%\"") && output.contains("widget slider \"0%\""));
	}

	@Test
	void unreadableOrMalformedConfigWarnsAndKeepsDefaults() throws Exception {
		// A directory at the file's path makes reading fail: the warning is printed and every
		// slider stays at 100%.
		Files.createDirectories(dir.resolve("config/soundcontrol.json"));
		String output = run(MODMENU);
		assertTrue(output.contains("Failed to load Sound Control config"));
		assertEquals(4, output.split("widget slider \"100%\"").length - 1);
		Files.delete(dir.resolve("config/soundcontrol.json"));
		// A fractional percent counts as malformed. It warns too, but the screen still opens.
		config("{\"customPercents\":{\"" + STONE + "\":1.5}}");
		output = run(MODMENU);
		assertTrue(output.contains("Failed to load Sound Control config") && output.contains("screen: Sound Control"));
	}

	@Test
	void devFlagOffWhenZeroOrUnset() throws Exception {
		// Neither 0 nor a missing variable opens the screen on the tick.
		assertEquals("screen: Title Screen\n", run("tick\n", "SOUNDCONTROL_DEV_OPEN", "0"));
		assertEquals("screen: Title Screen\n", run("tick\n"));
	}

	@Test
	void changedTabDropsRowOnReset() throws Exception {
		config("{\"customPercents\":{\"" + STONE + "\":50}}");
		// In the Changed tab, resetting the only changed row removes it from the list, leaving 0
		// sounds.
		assertTrue(run("modmenu\nclick 650 140\nrender\n", "SOUNDCONTROL_DEV_TAB", "changed").endsWith("\"0 sounds\"\n"));
	}
}
