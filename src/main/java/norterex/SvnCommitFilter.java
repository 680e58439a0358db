package norterex;

import org.eclipse.jgit.revwalk.RevCommit;
import org.jetbrains.annotations.NotNull;

/**
 * Accepts the commits of the bridge that stand for a Subversion revision.
 */
public final class SvnCommitFilter {
	@NotNull
	private final FileWatcher2 store;

	public SvnCommitFilter(@NotNull FileWatcher2 store) {
		this.store = store;
	}

	public boolean accept(@NotNull RevCommit commit) {
		return store.getRevisionKeys().getKey(RevisionRef.of(commit)) != null;
	}
}
