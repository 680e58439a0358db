package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Stand-in for the login prompt of the macOS remote-login path (MainLauncher.initRemoteLoginPrompt).
 * The sign-in service it belongs to is not part of this program.
 */
final class ServerLoginPrompt {
	final MainLauncher launcher;
	final ServerInstallerPage page;

	ServerLoginPrompt(@NotNull MainLauncher launcher, @NotNull ServerInstallerPage page) {
		this.launcher = launcher;
		this.page = page;
	}
}
