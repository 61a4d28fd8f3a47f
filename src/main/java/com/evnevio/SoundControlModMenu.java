/*
 * Gives Mod Menu a config screen factory that builds a SoundControlScreen over the given parent
 * screen.
 */
package com.evnevio;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class SoundControlModMenu implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		return SoundControlScreen::new;
	}
}
