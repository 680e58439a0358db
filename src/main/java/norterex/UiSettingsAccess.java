package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The stored UI settings as the Mercurial log window and the merge commands reach them: the store
 * itself, the conflict solver's frame, the table settings by key and the log's shared root view.
 */
final class UiSettingsAccess implements RepositoryAccess {

	private final UiSettings settings;

	UiSettingsAccess(@NotNull UiSettings settings) {
		this.settings = settings;
	}

	public FileCompareTask getRoot() {
		return settings;
	}

	public LayoutSettings getStatus() {
		return settings.getConflictSolverFrame();
	}

	public TableSettings getChild(@NotNull String name) {
		return settings.getTableSettings(name);
	}

	public RootView getRootView() {
		return settings.getHgLogTableDefaultSettings();
	}

	public SplitLayoutHost getLayoutStore() {
		return settings.getHgProjectLayout();
	}
}
