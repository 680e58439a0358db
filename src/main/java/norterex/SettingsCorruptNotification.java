package norterex;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells that some settings files could not be read at start; their names are listed in the
 * details. It offers no action.
 */
final class SettingsCorruptNotification extends Notification {

	private final List fileNames;

	/**
	 * corruptFiles holds the unreadable files, fileNames their names in display order.
	 */
	SettingsCorruptNotification(@NotNull MainLauncher launcher, @NotNull String kind, @Nullable String id, @NotNull String message, @NotNull Severity severity, boolean dismissable, @NotNull Set corruptFiles, @NotNull List fileNames) {
		super(kind, id, message, severity, dismissable);
		this.fileNames = fileNames;
	}

	@Override
	public List describe(@NotNull StyledTextAppender out) {
		for (Iterator iterator = fileNames.iterator(); iterator.hasNext();) {
			out.append((String) iterator.next());
			if (iterator.hasNext()) {
				out.append("\n");
			}
		}
		return Collections.emptyList();
	}

	@Override
	public void performAction(@NotNull String action) {
	}
}
