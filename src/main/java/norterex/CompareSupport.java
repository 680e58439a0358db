package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The stored UI settings (ui-config.xml) as the windows use them: the store the dialogs and compare
 * tasks keep their settings in, and the Mercurial log window's view of it.
 */
public final class CompareSupport implements CacheProvider {

	private final UiSettings settings;

	public CompareSupport(@NotNull UiSettings settings) {
		this.settings = settings;
	}

	@NotNull
	public FileCompareTask getFileCompare() {
		return settings;
	}

	@NotNull
	public FileListView getView() {
		return settings.getSettingsView();
	}
}
