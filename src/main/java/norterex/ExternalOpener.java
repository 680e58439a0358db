package norterex;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Opens files and directories with the program the tool settings name: the program is started with
 * the absolute path as its argument, on the given executor.
 */
public final class ExternalOpener {
	@NotNull
	private final ToolSettings settings;

	public ExternalOpener(@NotNull ToolSettings settings) {
		this.settings = settings;
	}

	@NotNull
	public ToolSettings getSettings() {
		return settings;
	}

	/**
	 * Does nothing while no program is configured. A program that cannot be started is reported
	 * to the monitor.
	 */
	public void open(@NotNull final File file, @NotNull DetailsSettings executor, @NotNull final ProgressMonitor monitor) {
		final String command = settings.getCommand();
		if (command == null) {
			return;
		}
		executor.execute(new Runnable() {
			public void run() {
				try {
					new ProcessBuilder(command, file.getAbsolutePath()).directory(file.isDirectory() ? file : file.getParentFile()).start();
				} catch (final IOException e) {
					SwtThread.runAsync(new Runnable() {
						public void run() {
							ErrorReporter.showError(OpenTexts.getTitle(), "Cannot start '" + command + "'.", e.getMessage(), false, monitor);
						}
					});
				}
			}
		});
	}
}
