package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Stand-in for the window of the macOS remote-login server mode (MainLauncher.showServerModeDialog).
 * The server that the window controls is not part of this program, so no window is shown: the
 * stand-in only keeps its title and listeners.
 */
final class ServerWindow {
	private final List listeners = new ArrayList();
	private String title;

	ServerWindow() {
	}

	public void setTitle(@NotNull String title) {
		this.title = title;
	}

	public void addListener(@NotNull ServerWindowListener listener) {
		listeners.add(listener);
	}
}
