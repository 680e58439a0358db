package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * The root directory of a work tree, and the files of the repository paths below it.
 */
final class WorkTreeLocation {
	@NotNull
	private final File root;

	WorkTreeLocation(@NotNull File root) {
		this.root = root;
	}

	@NotNull
	public File getRoot() {
		return root;
	}

	/**
	 * The file of a path relative to the root; the root path gives the root itself.
	 */
	@NotNull
	public File toFile(@NotNull FilePath path) {
		return path.isRoot() ? root : new File(root, path.toOsPath());
	}
}
