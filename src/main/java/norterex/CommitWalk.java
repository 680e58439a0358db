package norterex;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.revwalk.RevCommit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Walks the history of the bridge's commits from the marked starts, through all parents or only
 * the first ones. Each commit is visited once; with a filter set only the commits it accepts are
 * returned, but the walk still goes on through the others.
 */
public final class CommitWalk {
	@NotNull
	private final FileWatcher2 store;
	private final LinkedList<RevCommit> pending = new LinkedList<RevCommit>();
	private final Set<ObjectId> seen = new HashSet<ObjectId>();
	private boolean firstParentOnly;
	@Nullable
	private SvnCommitFilter filter;

	public CommitWalk(@NotNull FileWatcher2 store) {
		this.store = store;
	}

	public void setFirstParentOnly(boolean firstParentOnly) {
		this.firstParentOnly = firstParentOnly;
	}

	public void setFilter(@Nullable SvnCommitFilter filter) {
		this.filter = filter;
	}

	public void markStart(@NotNull RevisionRef ref) {
		enqueue(store.getCommit(ref));
	}

	@NotNull
	public CommitIterator iterate() {
		return new CommitIterator(this);
	}

	/**
	 * The next commit the filter accepts, or null when the walk is done.
	 */
	@Nullable
	RevCommit next() {
		while (!pending.isEmpty()) {
			final RevCommit commit = pending.removeFirst();
			final RevCommit[] parents = commit.getParents();
			final int count = firstParentOnly ? Math.min(1, parents.length) : parents.length;
			for (int i = 0; i < count; i++) {
				enqueue(store.getCommit(RevisionRef.of(parents[i])));
			}
			if (filter == null || filter.accept(commit)) {
				return commit;
			}
		}
		return null;
	}

	public void dispose() {
		pending.clear();
		seen.clear();
	}

	private void enqueue(@NotNull RevCommit commit) {
		if (seen.add(commit.copy())) {
			pending.addLast(commit);
		}
	}
}
