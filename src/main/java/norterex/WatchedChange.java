package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * A change of a file handed to a Watcher, with how much below the file has to be refreshed.
 */
public final class WatchedChange {
	@NotNull
	private final File file;
	@NotNull
	private final RefreshKind kind;

	public WatchedChange(@NotNull File file, @NotNull RefreshKind kind) {
		this.file = file;
		this.kind = kind;
	}

	@NotNull
	public File getFile() {
		return file;
	}

	@NotNull
	public RefreshKind getKind() {
		return kind;
	}

	@Override
	public String toString() {
		return file + " (" + kind + ")";
	}
}
