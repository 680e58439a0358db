package norterex;

import com.miratra.sc.filemonitor.FileMonitor;

import org.jetbrains.annotations.NotNull;

/**
 * Stops the file monitor when the JVM shuts down, System.exit included.
 */
final class SyncShutdownHook extends Thread {

	private final FileMonitor fileMonitor;

	SyncShutdownHook(@NotNull MainLauncher launcher, @NotNull FileMonitor fileMonitor) {
		super("norterex-shutdown");
		this.fileMonitor = fileMonitor;
	}

	@Override
	public void run() {
		fileMonitor.stop();
	}
}
