package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Looks for a git executable: the configured one when it exists, else one shipped in the
 * installation's "git" folder, else the first on the PATH. The result is handed to the setup page
 * on the SWT thread.
 */
final class GitFinderTask implements Runnable {
	private static final String[] NAMES = Platform.isWindows()
			? new String[] {"git.exe", "git.cmd"} : new String[] {"git"};

	@NotNull
	private final GitSetupPage page;
	@NotNull
	private final AppDirs dirs;
	@Nullable
	private final File configuredGit;
	@Nullable
	private final File pathFile;

	GitFinderTask(@NotNull GitSetupPage page, @NotNull AppDirs dirs, @NotNull DetailsSettings executor, @NotNull UsageModel usage,
			@Nullable File configuredGit, @Nullable File pathFile, @NotNull ProgressMonitor monitor) {
		this.page = page;
		this.dirs = dirs;
		this.configuredGit = configuredGit;
		this.pathFile = pathFile;
	}

	public void run() {
		final File git = findGit();
		SwtThread.runAsync(new Runnable() {
			public void run() {
				page.setLocations(git, pathFile);
			}
		});
	}

	@Nullable
	private File findGit() {
		if (configuredGit != null && configuredGit.isFile()) {
			return configuredGit;
		}
		File shipped = findIn(new File(new File(dirs.getInstallDir(), "git"), "bin"));
		if (shipped != null) {
			return shipped;
		}
		String path = System.getenv("PATH");
		if (path != null) {
			for (String dir : path.split(File.pathSeparator)) {
				File found = findIn(new File(dir));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Nullable
	private static File findIn(@NotNull File dir) {
		for (String name : NAMES) {
			File file = new File(dir, name);
			if (file.isFile()) {
				return file;
			}
		}
		return null;
	}
}
