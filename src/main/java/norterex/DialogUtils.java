package norterex;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * Stand-in for the login dialog of the macOS remote-login path (MainLauncher.initRemoteLoginPrompt).
 * The sign-in service behind it is not part of this program, so no dialog is shown.
 */
final class DialogUtils {

	private DialogUtils() {
	}

	public static void showLoginDialog(@NotNull String appName, @NotNull ParentShell parentShell, @NotNull Display display, @NotNull ServerStartup startup, @NotNull ServerLoginPrompt prompt) {
	}
}
