package norterex;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * The start of the GUI, run on the event queue while the SWT thread dispatches events. A start
 * that fails is reported and ends the GUI. The splash closes when the start is done.
 */
final class StartupTask implements Runnable {

	private static final Logger3 log = LoggerFactory.getLogger("norterex.startup");

	private final MainLauncher launcher;
	private final String argument;
	private final AppDirs dirs;
	private final Settings settings;
	private final boolean openLogView;
	private final Display display;
	private final EventQueue eventQueue;
	private final ProgressReporter progressReporter;

	StartupTask(@NotNull MainLauncher launcher, String argument, @NotNull AppDirs dirs, @NotNull Settings settings, boolean openLogView, @NotNull Display display, @NotNull EventQueue eventQueue, @NotNull ProgressReporter progressReporter) {
		this.launcher = launcher;
		this.argument = argument;
		this.dirs = dirs;
		this.settings = settings;
		this.openLogView = openLogView;
		this.display = display;
		this.eventQueue = eventQueue;
		this.progressReporter = progressReporter;
	}

	public void run() {
		try {
			launcher.startOrConnect(argument, dirs, settings, openLogView, display, eventQueue, progressReporter);
		} catch (final Exception e) {
			log.error("Start failed", e);
			SwtThread.runSync(new Runnable() {
				public void run() {
					ErrorReporter.showError(e, true, DialogFactory.INSTANCE.createMonitor());
					display.dispose();
				}
			});
		} finally {
			progressReporter.setProgress(10, 10);
		}
	}
}
