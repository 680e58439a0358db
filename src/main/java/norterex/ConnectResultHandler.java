package norterex;

import java.io.File;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * Runs on the SWT thread of a start that found another instance running, after the request was
 * handed to it. A failure is shown to the user. Either way this start then ends: disposing the
 * display ends the event loop of the launcher.
 */
final class ConnectResultHandler implements Runnable {

	private static final Logger3 log = LoggerFactory.getLogger("norterex.startup");

	private final MainLauncher launcher;
	private final boolean success;
	private final File serverFile;

	ConnectResultHandler(@NotNull MainLauncher launcher, boolean success, @NotNull File serverFile) {
		this.launcher = launcher;
		this.success = success;
		this.serverFile = serverFile;
	}

	public void run() {
		if (success) {
			log.info("The running instance took the request.");
		} else {
			log.warn("Could not hand the request to the running instance.");
			ErrorReporter.showError(launcher.getAppName(), "Could not connect to the running instance of " + launcher.getAppName() + ".",
				"Another process holds the lock file " + serverFile.getAbsolutePath() + " but did not take the request. If it is still starting, try again when its window has opened.",
				false, DialogFactory.INSTANCE.createMonitor());
		}
		Display.getCurrent().dispose();
	}
}
