/*
 * Configuration screen listing registered sounds, each with a 0–400% slider and a Reset button,
 * filtered by a search box and by the selected SoundTab. Each filter change rebuilds the rows from
 * SoundControlClient's cached descriptors. Each slider or reset change writes to the shared config
 * at once, calls onSoundSettingChanged for that sound and marks the screen dirty. The config file
 * is written only in method_25432, and only when something changed. method_25426 adds the search
 * box, then the tabs, list and bottom buttons, and applies environment preview options before the
 * first filter pass.
 */
package com.evnevio;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_437;
import net.minecraft.class_7919;

import org.jetbrains.annotations.Nullable;

public final class SoundControlScreen extends class_437 {
	private static final int SEARCH_HEIGHT = 20;
	private static final int TAB_HEIGHT = 20;
	private static final int TAB_GAP = 4;
	private static final int ENTRY_HEIGHT = 28;

	private final class_437 parent;
	private SoundTab currentTab = SoundTab.ALL;
	private class_342 searchBox;
	private SoundListWidget listWidget;
	private class_4185 resetAllButton;
	private final List<class_4185> tabButtons = new ArrayList<>();
	/**
	 * True once any percent has changed since the last save.
	 */
	private boolean dirty;

	public SoundControlScreen(class_437 parent) {
		super(class_2561.method_43470("Sound Control"));
		this.parent = parent;
	}

	@Override
	protected void method_25426() {
		super.method_25426();

		// The content is capped at 520 wide and centered: a width of 854 gives 520 at x 167, and a
		// width of 300 gives 276 at x 12.
		int contentWidth = Math.min(520, field_22789 - 24);
		int contentX = (field_22789 - contentWidth) / 2;
		searchBox = new class_342(
				field_22793,
				contentX,
				28,
				contentWidth,
				SEARCH_HEIGHT,
				class_2561.method_43470("Search sounds")
		);
		updateSearchSuggestion("");
		searchBox.method_1880(256);
		// Every edit of the search text updates the hint and filters the list again.
		searchBox.method_1863(value -> {
			updateSearchSuggestion(value);
			refreshVisibleSounds();
		});
		method_37063(searchBox);
		method_48265(searchBox);

		createTabButtons(contentX, contentWidth);

		// Eleven tabs over 5 columns need 3 rows, and over 3 columns they need 4 rows.
		int tabRows = Math.max(1, (int) Math.ceil((double) tabButtons.size() / getTabColumns()));
		// The list starts below the tab rows plus a gap of 6: 3 rows put it at 134, and 4 rows put
		// it at 158.
		int listTop = 56 + tabRows * (TAB_HEIGHT + TAB_GAP) + 6;
		// The 34 pixels at the bottom leave room for the summary line and the Reset All and Done
		// buttons.
		int listHeight = field_22790 - listTop - 34;
		listWidget = method_37063(new SoundListWidget(field_22787, contentWidth, listHeight, listTop));
		listWidget.method_46421(contentX);
		listWidget.method_46419(listTop);

		int bottomY = field_22790 - 26;
		resetAllButton = method_37063(class_4185.method_46430(class_2561.method_43470("Reset All"), button -> resetAll())
				.method_46434(contentX, bottomY, 110, 20)
				.method_46431());

		method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> method_25419())
				.method_46434(contentX + contentWidth - 110, bottomY, 110, 20)
				.method_46431());

		// Runs before the refresh calls, so a preview tab or search from the environment applies
		// to the first filter pass.
		applyDevPreviewOptions();
		refreshTabButtons();
		refreshVisibleSounds();
	}

	private void applyDevPreviewOptions() {
		String tabName = System.getenv("SOUNDCONTROL_DEV_TAB");
		if (tabName == null) {
			tabName = "";
		}
		tabName = tabName.trim();
		if (!tabName.isEmpty()) {
			try {
				// Matched case-insensitively, so "changed" selects CHANGED; an unknown name leaves
				// the current tab unchanged.
				currentTab = SoundTab.valueOf(tabName.toUpperCase(Locale.ROOT));
			} catch (IllegalArgumentException ignored) {
			}
		}

		String search = System.getenv("SOUNDCONTROL_DEV_SEARCH");
		if (search == null) {
			search = "";
		}
		// The search text is not trimmed here, but refreshVisibleSounds trims it when filtering.
		if (!search.isEmpty()) {
			searchBox.method_1852(search);
			updateSearchSuggestion(search);
		}
	}

	private void updateSearchSuggestion(String value) {
		// The hint text shows only while the box is empty.
		searchBox.method_1887(value != null && !value.isEmpty() ? "" : "Search sounds");
	}

	@Override
	public void method_25419() {
		// parent may be null, for example when the screen was opened by the command over a
		// class_408.
		Objects.requireNonNull(field_22787).method_1507(parent);
	}

	@Override
	public void method_25432() {
		super.method_25432();
		// The file is saved only when something changed, and the flag is cleared so a later call
		// does not write again.
		if (dirty) {
			SoundControlClient.saveConfig();
			dirty = false;
		}
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		// The backdrop is drawn before super so the widgets render on top of it.
		context.method_25294(0, 0, field_22789, field_22790, 0xD0101010);
		super.method_25394(context, mouseX, mouseY, delta);

		context.method_27534(field_22793, field_22785, field_22789 / 2, 10, 0xFFFFFFFF);

		// Falls back to an empty search and a count of 0 while searchBox or listWidget is still
		// unset.
		String search = searchBox == null ? "" : searchBox.method_1882().trim();
		int visibleCount = listWidget == null ? 0 : listWidget.entryCount();
		// The summary reads, for example, 42 sounds matching "door".
		String summary = visibleCount + " sounds" + (search.isEmpty() ? "" : " matching \"" + search + "\"");
		context.method_27534(field_22793, class_2561.method_43470(summary), field_22789 / 2, field_22790 - 40, 0xFFA0A0A0);
	}

	private void createTabButtons(int contentX, int contentWidth) {
		tabButtons.clear();
		int columns = getTabColumns();
		// With a content width of 520 and 5 columns, each button is (520 - 16) / 5 = 100 wide.
		int buttonWidth = (contentWidth - (columns - 1) * TAB_GAP) / columns;
		SoundTab[] tabs = SoundTab.values();
		int startY = 56;

		for (int index = 0; index < tabs.length; index++) {
			SoundTab tab = tabs[index];
			int row = index / columns;
			int column = index % columns;
			int x = contentX + column * (buttonWidth + TAB_GAP);
			int y = startY + row * (TAB_HEIGHT + TAB_GAP);
			class_4185 button = method_37063(class_4185.method_46430(tab.label(), widget -> {
						currentTab = tab;
						refreshTabButtons();
						refreshVisibleSounds();
					})
					.method_46434(x, y, buttonWidth, TAB_HEIGHT)
					.method_46431());
			tabButtons.add(button);
		}
	}

	private int getTabColumns() {
		// A width of 560 or more gives 5 columns, 420 to 559 gives 4, and anything narrower gives
		// 3.
		if (field_22789 >= 560) {
			return 5;
		}

		if (field_22789 >= 420) {
			return 4;
		}

		return 3;
	}

	private void refreshTabButtons() {
		for (int index = 0; index < tabButtons.size(); index++) {
			class_4185 button = tabButtons.get(index);
			// The button index is mapped back to its tab, which relies on createTabButtons adding
			// buttons in SoundTab.values() order.
			SoundTab tab = SoundTab.values()[index];
			// Only the selected tab's button gets field_22763 set to false.
			button.field_22763 = tab != currentTab;
		}

		if (resetAllButton != null) {
			// Reset All has field_22763 true only while at least one sound has a custom percent.
			resetAllButton.field_22763 = SoundControlClient.config().getCustomizedCount() > 0;
		}
	}

	private void refreshVisibleSounds() {
		if (listWidget == null) {
			return;
		}

		// The query is lowercased to match the lowercase searchKey, so "Door" finds any sound
		// whose name or id contains "door".
		String query = searchBox == null ? "" : searchBox.method_1882().trim().toLowerCase(Locale.ROOT);
		List<SoundDescriptor> filtered = SoundControlClient.getSoundDescriptors().stream()
				.filter(this::matchesCurrentTab)
				.filter(descriptor -> query.isEmpty() || descriptor.searchKey().contains(query))
				.toList();
		listWidget.setDescriptors(filtered);
		// Also brings Reset All up to date after the config has changed.
		refreshTabButtons();
	}

	private boolean matchesCurrentTab(SoundDescriptor descriptor) {
		if (currentTab == SoundTab.ALL) {
			return true;
		}

		if (currentTab == SoundTab.CHANGED) {
			return SoundControlClient.config().hasCustomPercent(descriptor.id());
		}

		return descriptor.tab() == currentTab;
	}

	private void onSoundPercentChanged(SoundDescriptor descriptor, int percent) {
		SoundControlClient.config().setPercent(descriptor.id(), percent);
		SoundControlClient.onSoundSettingChanged(descriptor.id());
		dirty = true;
		// On the Changed tab, a sound set to 100 leaves the config, so the list is rebuilt to drop
		// its row. Other changes only refresh the buttons and leave the rows as they are.
		if (currentTab == SoundTab.CHANGED && percent == 100) {
			refreshVisibleSounds();
		} else {
			refreshTabButtons();
		}
	}

	private void resetAll() {
		SoundControlClient.config().resetAll();
		dirty = true;
		refreshVisibleSounds();
		// Notifies every registered sound, not only those that had a custom percent.
		SoundControlClient.getSoundDescriptors().forEach(descriptor -> SoundControlClient.onSoundSettingChanged(descriptor.id()));
	}

	private final class SoundListWidget extends class_4280<SoundEntry> {
		SoundListWidget(class_310 client, int width, int height, int y) {
			super(client, width, height, y, ENTRY_HEIGHT);
		}

		void setDescriptors(List<SoundDescriptor> descriptors) {
			// Old rows are cleared first so the list holds exactly the filtered descriptors.
			method_25339();
			for (SoundDescriptor descriptor : descriptors) {
				method_25321(new SoundEntry(descriptor));
			}
			method_44382(0.0);
		}

		int entryCount() {
			return method_25396().size();
		}

		@Override
		public int method_25322() {
			return field_22758 - 10;
		}

		@Override
		protected int method_65507() {
			return method_55442() - 6;
		}

		@Nullable
		@Override
		public class_364 method_25399() {
			return super.method_25336();
		}
	}

	private final class SoundEntry extends class_4280.class_4281<SoundEntry> {
		private final SoundDescriptor descriptor;
		private final VolumeSliderWidget slider;
		private final class_4185 resetButton;

		SoundEntry(SoundDescriptor descriptor) {
			this.descriptor = descriptor;
			// The slider starts at the stored percent, or at 100 when none is stored.
			this.slider = new VolumeSliderWidget(descriptor, SoundControlClient.config().getPercent(descriptor.id()));
			this.resetButton = class_4185.method_46430(class_2561.method_43470("Reset"), button -> {
						// setPercent only relabels the slider and does not run method_25344, so
						// the reset reports 100 to the screen itself.
						slider.setPercent(100);
						onSoundPercentChanged(this.descriptor, 100);
					})
					.method_46434(0, 0, 48, 20)
					.method_46431();
			this.resetButton.method_47400(class_7919.method_47407(class_2561.method_43470("Return this sound to 100%")));
		}

		@Override
		public void method_25343(class_332 context, int mouseX, int mouseY, boolean hovered, float tickDelta) {
			int rowX = this.method_46426();
			int rowY = this.method_46427();
			int rowWidth = this.method_25368();
			int rowPadding = 6;
			int resetWidth = 48;
			// The slider is a third of the row, limited to 110..150. For a 500-wide row: slider
			// 150, reset at rowX+446, slider at rowX+290, label width 278.
			int sliderWidth = Math.min(150, Math.max(110, rowWidth / 3));
			int resetX = rowX + rowWidth - resetWidth - rowPadding;
			int sliderX = resetX - sliderWidth - rowPadding;
			int labelX = rowX + rowPadding;
			int labelWidth = Math.max(40, sliderX - labelX - rowPadding);

			int labelColor = SoundControlClient.config().hasCustomPercent(descriptor.id()) ? 0xFFFFF2A8 : 0xFFFFFFFF;
			class_2561 label = class_2561.method_43470(SoundControlScreen.this.field_22793.method_27523(descriptor.displayId(), labelWidth));
			context.method_27535(SoundControlScreen.this.field_22793, label, labelX, rowY + 7, labelColor);

			// The widgets are placed again on each render from the row's current coordinates.
			slider.method_55444(sliderWidth, 20, sliderX, rowY + 3);
			resetButton.method_55444(resetWidth, 20, resetX, rowY + 3);
			// The Reset button has field_22763 true only while this sound has a custom percent.
			resetButton.field_22763 = SoundControlClient.config().hasCustomPercent(descriptor.id());

			slider.method_25394(context, mouseX, mouseY, tickDelta);
			resetButton.method_25394(context, mouseX, mouseY, tickDelta);
		}

		@Override
		public void method_48206(Consumer<class_339> consumer) {
			consumer.accept(slider);
			consumer.accept(resetButton);
		}

		@Override
		public boolean method_25402(class_11909 click, boolean doubleClick) {
			// The slider gets the click first, and the reset button only gets it when the slider
			// declines.
			if (slider.method_25402(click, doubleClick)) {
				return true;
			}

			return resetButton.method_25402(click, doubleClick);
		}

		@Override
		public boolean method_25406(class_11909 click) {
			// Both widgets always receive releases and drags, because the slider's result is
			// stored before the reset call runs; the row reports true if either widget handled it.
			boolean handled = slider.method_25406(click);
			return resetButton.method_25406(click) || handled;
		}

		@Override
		public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
			boolean handled = slider.method_25403(click, deltaX, deltaY);
			return resetButton.method_25403(click, deltaX, deltaY) || handled;
		}

		@Override
		public class_2561 method_37006() {
			return class_2561.method_43470(descriptor.displayId());
		}
	}

	private final class VolumeSliderWidget extends class_357 {
		private final SoundDescriptor descriptor;

		VolumeSliderWidget(SoundDescriptor descriptor, int percent) {
			// The slider's 0..1 value maps to 0..400%, so 100% starts at 0.25.
			super(0, 0, 140, 20, class_2561.method_43473(), percent / 400.0);
			this.descriptor = descriptor;
			method_25346();
		}

		void setPercent(int percent) {
			// The value is clamped into 0..1, so a percent outside 0..400 pins the slider to an
			// end.
			this.field_22753 = Math.max(0.0, Math.min(1.0, percent / 400.0));
			method_25346();
		}

		@Override
		protected void method_25346() {
			method_25355(class_2561.method_43470(getPercent() + "%"));
		}

		@Override
		protected void method_25344() {
			// The screen is told the new percent first, then the slider label is refreshed.
			onSoundPercentChanged(descriptor, getPercent());
			method_25346();
		}

		private int getPercent() {
			// The value is rounded to the nearest percent, for example 0.3137 × 400 = 125.48,
			// which gives 125.
			return Math.max(0, Math.min(400, (int) Math.round(this.field_22753 * 400.0)));
		}
	}
}
