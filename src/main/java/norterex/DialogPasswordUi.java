package norterex;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Password access context that turns to the user with dialogs: they open on the given shell, or
 * from the progress monitor when no shell is given.
 */
public final class DialogPasswordUi implements PasswordUi {
	@Nullable
	private final Shell shell;
	@Nullable
	private final ProgressMonitor progressMonitor;

	public DialogPasswordUi(@Nullable Shell shell, @Nullable ProgressMonitor progressMonitor) {
		this.shell = shell;
		this.progressMonitor = progressMonitor;
	}
}
