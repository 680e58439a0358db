/*
 * Validates a Git or Mercurial executable by running it with --version and matching the trimmed
 * standard output against the program's banner prefix. readVersion fails first when the path is
 * not a file or the exit code is not zero, and then carries the standard error as the detail. The
 * validate methods fail when the banner does not match, and then carry the output as the detail.
 */
package norterex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checks that a chosen file is a working Git or Mercurial executable: it is run with --version
 * and its answer must be the version banner of that program.
 */
final class ExecutableValidator {

	private ExecutableValidator() {
	}

	public static void validateGit(@NotNull File git, @NotNull DetailsSettings executor, @NotNull ProgressMonitor context) throws BaseAppException {
		final String version = readVersion(git, "git --version", null, executor);
		// For example, output that begins with "git version" passes, while any other text,
		// including empty output, fails and is shown as the detail.
		if (!version.startsWith("git version")) {
			throw new BaseAppException("'" + git.getPath() + "' is not a Git executable.", version);
		}
	}

	public static void validateHg(@NotNull File hg, @NotNull DetailsSettings executor, @NotNull ProgressMonitor context) throws BaseAppException {
		// LC_ALL=C keeps hg's banner untranslated, so it can be matched.
		final Map environment = new HashMap();
		environment.put("LC_ALL", "C");
		final String version = readVersion(hg, "hg --version", environment, executor);
		if (!version.startsWith("Mercurial")) {
			throw new BaseAppException("'" + hg.getPath() + "' is not a Mercurial executable.", version);
		}
	}

	@NotNull
	private static String readVersion(@NotNull File executable, @NotNull String name, @Nullable Map environment, @NotNull DetailsSettings executor) throws BaseAppException {
		// A missing path or a directory fails here, before any process is started.
		if (!executable.isFile()) {
			throw new BaseAppException("The file '" + executable.getPath() + "' does not exist.", (String) null);
		}
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final ByteArrayOutputStream err = new ByteArrayOutputStream();
		// The process runs in the executable's own folder and reads from an always-empty input,
		// and name labels the run.
		final int exitCode = ProcessRunner.run(Arrays.asList(new String[] {executable.getAbsolutePath(), "--version"}), environment, name,
			executable.getParentFile(), out, err, EmptyInputStream.INSTANCE, null, null, executor);
		if (exitCode != 0) {
			throw new BaseAppException("'" + executable.getPath() + "' failed with exit code " + exitCode + ".", err.toString().trim());
		}
		// ByteArrayOutputStream.toString decodes with the platform default charset. Trimming
		// removes surrounding white space, so the startsWith checks see the banner at offset zero.
		return out.toString().trim();
	}
}
