package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Stand-in for the listener MainLauncher registers on the macOS remote-login server window. The
 * server window is not rebuilt, so it never reports an event.
 */
final class ServerWindowListener {
	final MainLauncher launcher;
	final AppContext context;

	ServerWindowListener(@NotNull MainLauncher launcher, @NotNull AppContext context) {
		this.launcher = launcher;
		this.context = context;
	}
}
