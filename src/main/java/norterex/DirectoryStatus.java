package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The state of one directory found by a status scan, under its path and the path it is shown
 * with.
 */
public final class DirectoryStatus {
	@NotNull
	private final FilePath displayPath;
	@NotNull
	private final FilePath path;
	@NotNull
	private final DirectoryState state;

	public DirectoryStatus(@NotNull FilePath displayPath, @NotNull FilePath path, @NotNull DirectoryState state) {
		this.displayPath = displayPath;
		this.path = path;
		this.state = state;
	}

	/**
	 * The path in the repository.
	 */
	@NotNull
	public FilePath getPath() {
		return path;
	}

	@NotNull
	public DirectoryState getState() {
		return state;
	}

	@Override
	public String toString() {
		return displayPath + " (" + path + "): " + state;
	}
}
