package norterex;

import java.io.File;
import java.io.IOException;

import lombok.SneakyThrows;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.lib.ConfigConstants;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.storage.file.FileBasedConfig;
import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;

/**
 * The .gitmodules file of a working tree, which lists the submodules with their paths and URLs.
 */
public final class SubmoduleIndex {

	/**
	 * The path of the file below the working tree root.
	 */
	public static final FilePath path = FilePath.of(Constants.DOT_GIT_MODULES);

	private SubmoduleIndex() {
	}

	/**
	 * Removes the entry of the submodule at the given path from the file and stages the file, so
	 * that it records the submodule as gone. The file is left alone when it has no such entry.
	 * A file that can't be read or written is a GitException.
	 */
	@SneakyThrows
	public static void prepare(@NotNull LocalRepository repository, @NotNull FilePath submodule) {
		final File file = new File(repository.getWorkTree(), path.toOsPath());
		final FileBasedConfig config = new FileBasedConfig(file, FS.DETECTED);
		try {
			config.load();
		} catch (IOException e) {
			throw new GitException("Can't read " + file + ": " + e.getMessage());
		} catch (ConfigInvalidException e) {
			throw new GitException("Can't read " + file + ": " + e.getMessage());
		}

		boolean changed = false;
		for (String name : config.getSubsections(ConfigConstants.CONFIG_SUBMODULE_SECTION)) {
			final String entryPath = config.getString(ConfigConstants.CONFIG_SUBMODULE_SECTION, name, ConfigConstants.CONFIG_KEY_PATH);
			if (entryPath != null && FilePath.of(entryPath).equals(submodule)) {
				config.unsetSection(ConfigConstants.CONFIG_SUBMODULE_SECTION, name);
				changed = true;
			}
		}
		if (!changed) {
			return;
		}

		try {
			config.save();
		} catch (IOException e) {
			throw new GitException("Can't write " + file + ": " + e.getMessage());
		}
		// Staged at once: git rm refuses to remove a submodule while .gitmodules has unstaged changes.
		new Git(repository.getRepository()).add().addFilepattern(path.getPathString()).call();
	}
}
