package norterex;

import org.eclipse.swt.program.Program;
import org.jetbrains.annotations.NotNull;

/**
 * Opens web pages in the user's browser.
 */
public final class BrowserLauncher {

	private static final Logger3 log = LoggerFactory.getLogger("norterex.browser");

	private BrowserLauncher() {
	}

	/**
	 * Opens the URL with the program the system has for it. May be called from any thread; a
	 * failure is logged.
	 */
	public static void open(@NotNull final String url) {
		SwtThread.runSync(new Runnable() {
			public void run() {
				if (!Program.launch(url)) {
					log.warn("Could not open " + url + " in the browser");
				}
			}
		});
	}
}
