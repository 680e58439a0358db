package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The status of one work tree file found by a status scan: its path and the path it is shown
 * with, whether it is on disk and spelled as expected, what the index records for it (null for
 * an untracked file), its state, and its size and modification time on disk.
 */
public final class ScannedFileStatus {
	@NotNull
	private final FilePath displayPath;
	@NotNull
	private final FilePath path;
	private final boolean exists;
	private final boolean expectedCase;
	@Nullable
	private final IndexContent content;
	@NotNull
	private final FileStateInfo state;
	private final long size;
	private final long lastModified;

	public ScannedFileStatus(@NotNull FilePath displayPath, @NotNull FilePath path, boolean exists, boolean expectedCase,
	                         @Nullable IndexContent content, @NotNull FileStateInfo state, long size, long lastModified) {
		this.displayPath = displayPath;
		this.path = path;
		this.exists = exists;
		this.expectedCase = expectedCase;
		this.content = content;
		this.state = state;
		this.size = size;
		this.lastModified = lastModified;
	}

	/**
	 * The path in the repository.
	 */
	@NotNull
	public FilePath getPath() {
		return path;
	}

	@NotNull
	public FileStateInfo getState() {
		return state;
	}

	@Override
	public String toString() {
		return displayPath + " (" + path + "): " + state + (exists ? "" : " not on disk") + (expectedCase ? "" : " case differs")
				+ (content != null ? " [" + content + "]" : "") + " size=" + size + " lastModified=" + lastModified;
	}
}
