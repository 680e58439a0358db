package norterex;

import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevWalk;
import org.jetbrains.annotations.NotNull;

/**
 * The Subversion bridge's view of a Git repository: commits are read through one walk that is
 * released by close. The repository itself belongs to the caller and stays open.
 */
public final class FileWatcher2 {

	private static String versionTag;

	@NotNull
	private final Repository repository;
	@NotNull
	private final RevWalk walk;

	FileWatcher2(@NotNull Repository repository) {
		this.repository = repository;
		this.walk = new RevWalk(repository);
	}

	/**
	 * The product version the bridge records as its own, e.g. "3.1-1357000000000".
	 */
	public static void setVersionTag(@NotNull String tag) {
		versionTag = tag;
	}

	@NotNull
	public Repository getRepository() {
		return repository;
	}

	/**
	 * A loader for the commit ref points to; it reads nothing until its load runs.
	 */
	@NotNull
	public CommitLoader createLoader(@NotNull RevisionRef ref) {
		return new CommitLoader(this, ref);
	}

	public void close() {
		walk.release();
	}
}
