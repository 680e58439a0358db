package norterex;

import org.eclipse.jface.window.Window;
import org.jetbrains.annotations.NotNull;

/**
 * Sets up the user interface at start: throwables that reach the event loop of a JFace window are
 * handled like those of the main event loop.
 */
public final class ThemeInstaller {

	private ThemeInstaller() {
	}

	public static void install() {
		Window.setExceptionHandler(new Window.IExceptionHandler() {
			public void handleException(Throwable t) {
				handle(t);
			}
		});
	}

	/**
	 * Reports a throwable from event dispatching and returns, so the event loop keeps running.
	 */
	public static void handle(@NotNull Throwable e) {
		Assertions.handleException(e);
	}
}
