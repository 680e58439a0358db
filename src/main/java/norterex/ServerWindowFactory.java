package norterex;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for the factory of the macOS remote-login server window. No server is built, so the
 * arguments are not used and a window stand-in is returned.
 */
final class ServerWindowFactory {

	private ServerWindowFactory() {
	}

	@NotNull
	public static ServerWindow create(@Nullable Object config, @NotNull ParentShell parentShell, @Nullable Image icon, @Nullable Object details, @NotNull ComposeBuilder menuBar) {
		return new ServerWindow();
	}
}
