package norterex;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import org.eclipse.jface.dialogs.DialogSettings;
import org.jetbrains.annotations.NotNull;

/**
 * The state the dialogs keep between sessions (ui-settings.xml), one section per dialog.
 */
public final class UiState {

	private static final Logger3 LOG = LoggerFactory.getLogger("norterex.uiState");

	private final DialogSettings dialogSettings;

	private UiState(@NotNull DialogSettings dialogSettings) {
		this.dialogSettings = dialogSettings;
	}

	/**
	 * A missing file gives empty settings; a file that cannot be read is added to corruptFiles.
	 */
	@NotNull
	public static UiState load(@NotNull File file, @NotNull Set corruptFiles) {
		final DialogSettings settings = new DialogSettings("UiState");
		if (file.isFile()) {
			try {
				settings.load(file.getAbsolutePath());
			} catch (IOException e) {
				StateErrorHandler.report(e, file, LOG, corruptFiles);
				return new UiState(new DialogSettings("UiState"));
			}
		}
		return new UiState(settings);
	}

	/**
	 * The settings of all dialogs, one section per dialog.
	 */
	@NotNull
	public DialogSettings getDialogSettings() {
		return dialogSettings;
	}

	public void save(@NotNull File file) throws IOException {
		dialogSettings.save(file.getAbsolutePath());
	}
}
