/*
 * Reacts to changed settings keys: new accelerators refresh the menus and a changed git toolbar
 * setting rebuilds the shell toolbar, and both can run in one call.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

class LogSettingsListener implements SettingsListener {
	final @NotNull LogFrame owner;

	LogSettingsListener(LogFrame owner) {
		this.owner = owner;
	}

	public void onSettingsChanged(@NotNull Set changedKeys) {
		if (changedKeys.contains("settings.accelerators")) {
			owner.menuManager.refresh();
		}

		if (changedKeys.contains("settings.log.toolbar.git")) {
			owner.updateMenuBar();
		}
	}
}
