package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Stand-in for the start-up step of the macOS remote-login path (MainLauncher.initRemoteLoginPrompt).
 * The sign-in service it belongs to is not part of this program.
 */
final class ServerStartup {
	final MainLauncher launcher;
	final AppContext context;
	final ProgressMonitor monitor;

	ServerStartup(@NotNull MainLauncher launcher, @NotNull AppContext context, @NotNull ProgressMonitor monitor) {
		this.launcher = launcher;
		this.context = context;
		this.monitor = monitor;
	}
}
