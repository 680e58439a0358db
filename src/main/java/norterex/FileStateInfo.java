/*
 * Holds a work tree file's FileState with three independent flags (executable, symlink,
 * racy-clean), fixed at construction and read back through getters.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The state of a work tree file together with the flags the disk comparison reported for it.
 */
public final class FileStateInfo {
	@NotNull
	private final FileState state;
	private final boolean executable;
	private final boolean symlink;
	private final boolean racyClean;

	public FileStateInfo(@NotNull FileState state, boolean executable, boolean symlink, boolean racyClean) {
		this.state = state;
		this.executable = executable;
		this.symlink = symlink;
		this.racyClean = racyClean;
	}

	@NotNull
	public FileState getState() {
		return state;
	}

	public boolean isExecutable() {
		return executable;
	}

	public boolean isSymlink() {
		return symlink;
	}

	public boolean isRacyClean() {
		return racyClean;
	}

	@Override
	public String toString() {
		// Appends each set flag after the state's text, e.g. MODIFIED with only executable set
		// gives "Modified executable".
		return state + (executable ? " executable" : "") + (symlink ? " symlink" : "") + (racyClean ? " racy-clean" : "");
	}
}
