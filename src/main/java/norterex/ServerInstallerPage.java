package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Stand-in for the installer page of the macOS remote-login path (MainLauncher.initRemoteLoginPrompt).
 * The server it would install is not part of this program.
 */
final class ServerInstallerPage {
	final Callback fileMonitor;
	final ProgressMonitor monitor;

	ServerInstallerPage(@NotNull Callback fileMonitor, @NotNull ProgressMonitor monitor) {
		this.fileMonitor = fileMonitor;
		this.monitor = monitor;
	}
}
