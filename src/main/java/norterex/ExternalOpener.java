package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Opens files and directories with the directory tool of the preferences (Tools > Directory
 * Tool): the program is started with its arguments and the absolute path, on the given executor.
 */
public final class ExternalOpener {
	@NotNull
	private final DirectoryTable settings;

	public ExternalOpener(@NotNull DirectoryTable settings) {
		this.settings = settings;
	}

	@NotNull
	public DirectoryTable getSettings() {
		return settings;
	}

	/**
	 * The program, its arguments split at white space, and the absolute path of the file.
	 */
	@NotNull
	static List<String> commandLine(@NotNull String program, @Nullable String arguments, @NotNull File file) {
		final List<String> line = new ArrayList<String>(Arrays.asList(program));
		if (arguments != null && arguments.trim().length() > 0) {
			line.addAll(Arrays.asList(arguments.trim().split("\\s+")));
		}
		line.add(file.getAbsolutePath());
		return line;
	}

	/**
	 * Does nothing while no program is configured. A program that cannot be started is reported
	 * to the monitor.
	 */
	public void open(@NotNull final File file, @NotNull DetailsSettings executor, @NotNull final ProgressMonitor monitor) {
		final File program = settings.getCommand();
		if (program == null) {
			return;
		}
		final String command = program.getPath();
		final List<String> line = commandLine(command, settings.getArguments(), file);
		executor.execute(new Runnable() {
			public void run() {
				try {
					new ProcessBuilder(line).directory(file.isDirectory() ? file : file.getParentFile()).start();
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
