package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the menus of a Mercurial project window from the window's settings.
 */
public interface StatusViewFactory {

	@NotNull
	MenuTree create(@NotNull SettingsHolder settings);
}
