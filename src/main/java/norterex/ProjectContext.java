package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The services of the project window that its panels, actions and wizards share: the shared
 * services of the session and the stored settings.
 */
public interface ProjectContext extends ComponentFactory2 {

	/**
	 * The settings stored in settings.xml.
	 */
	@NotNull
	PersistentTree getPersistentTree();

	@NotNull
	RepositoryPreferences getSettings();

	/**
	 * Builds the window's menus from its settings.
	 */
	@NotNull
	StatusViewFactory getStatusViewFactory();
}
