package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The services of the project window that its panels, actions and wizards share.
 */
public interface ProjectContext {

	@NotNull
	TreeProvider getTreeProvider();

	@NotNull
	PopupWidthSetting getDecorator();

	@NotNull
	ProjectManager getProjectManager();

	@NotNull
	RepositoryAccess getWorkspace();

	@NotNull
	RepositoryPreferences getSettings();
}
