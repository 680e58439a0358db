package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Compares a local branch with the branch it tracks: the commits the tracked branch has beyond
 * the local branch (incoming) and, if asked for, those the local branch has beyond it (outgoing).
 */
final class FastForwardChecker {

	/**
	 * Null when the branch tracks no branch or one of the two does not resolve to a commit.
	 */
	@Nullable
	public static FastForwardChecker check(@NotNull GitRef branch, @NotNull RepoConnection connection, boolean incoming, boolean outgoing) throws BaseAppException {
		LocalRepository repository = connection.getRepository();
		Referable tracking = RepositoryConfig.of(repository, connection.getConfigSource()).getTrackingEntry(branch);
		GitRef tracked = tracking != null ? tracking.getReference() : null;
		if (tracked == null) {
			return null;
		}
		Label2 local = repository.resolveCommit(branch);
		Label2 remote = repository.resolveCommit(tracked);
		if (local == null || remote == null) {
			return null;
		}
		List files = new ArrayList();
		Repository repo = repository.getRepository();
		try {
			if (incoming) {
				collect(repo, remote, local, files);
			}
			if (outgoing) {
				collect(repo, local, remote, files);
			}
		} catch (IOException e) {
			throw new BaseAppException(e);
		}
		return new FastForwardChecker(files);
	}

	/**
	 * Adds the commits reachable from tip but not from base, newest first.
	 */
	private static void collect(Repository repo, Label2 tip, Label2 base, List into) throws IOException {
		RevWalk walk = new RevWalk(repo);
		try {
			walk.markStart(walk.parseCommit(CommitIds.toObjectId(tip)));
			walk.markUninteresting(walk.parseCommit(CommitIds.toObjectId(base)));
			for (RevCommit commit : walk) {
				into.add(CommitIds.fromObjectId(commit));
			}
		} finally {
			walk.release();
		}
	}

	private final List files;

	private FastForwardChecker(List files) {
		this.files = files;
	}

	/**
	 * The commits found, as commit ids.
	 */
	@NotNull
	public List getFiles() {
		return files;
	}
}
