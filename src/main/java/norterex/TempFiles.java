package norterex;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Temporary files that keep a given file name, each in a directory of its own.
 */
public final class TempFiles {

	private TempFiles() {
	}

	/**
	 * Creates a new empty directory in the temporary directory, named from prefix and suffix, and
	 * in it an empty file named name. Both are deleted when the JVM exits.
	 */
	@NotNull
	public static File create(@NotNull String prefix, @NotNull String suffix, @NotNull String name) throws IOException {
		final File dir = File.createTempFile(prefix, suffix);
		if (!dir.delete() || !dir.mkdir()) {
			throw new IOException("Could not create temporary directory " + dir);
		}
		// Registered before the file, so the file is deleted first and the directory is empty.
		dir.deleteOnExit();
		final File file = new File(dir, name);
		if (!file.createNewFile()) {
			throw new IOException("Could not create temporary file " + file);
		}
		file.deleteOnExit();
		return file;
	}
}
