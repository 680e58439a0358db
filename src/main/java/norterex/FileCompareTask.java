package norterex;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.jetbrains.annotations.NotNull;

/**
 * Store handed to dialogs, panels and compare tasks for the settings they keep per key.
 */
public interface FileCompareTask extends DialogSizeStore {

	/**
	 * The settings kept under the key; an empty section is created on first use.
	 */
	@NotNull
	IDialogSettings getChild(@NotNull String key);
}
