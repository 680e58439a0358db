package norterex;

import com.miratra.sc.filemonitor.FileMonitor;

import org.jetbrains.annotations.NotNull;

/**
 * Stops the file monitor and saves the stored state when the JVM shuts down, System.exit included.
 */
final class SyncShutdownHook extends Thread {

	private final MainLauncher launcher;
	private final FileMonitor fileMonitor;

	SyncShutdownHook(@NotNull MainLauncher launcher, @NotNull FileMonitor fileMonitor) {
		super("norterex-shutdown");
		this.launcher = launcher;
		this.fileMonitor = fileMonitor;
	}

	@Override
	public void run() {
		fileMonitor.stop();
		launcher.saveSettings();
	}
}
