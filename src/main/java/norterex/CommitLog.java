package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevObject;
import org.eclipse.jgit.revwalk.RevWalk;
import org.jetbrains.annotations.NotNull;

/**
 * The commits of a ref's history, newest first, optionally without the commits that are already
 * on a remote-tracking branch.
 */
public final class CommitLog {

    @NotNull
    private final List<CommitInfo2> commits;

    private CommitLog(@NotNull List<CommitInfo2> commits) {
        this.commits = commits;
    }

    /**
     * Walks the history of ref. With firstParentOnly only the first-parent chain from ref is
     * kept; with excludeRemotes commits reachable from any refs/remotes/ ref are left out. A ref
     * that does not resolve gives an empty log.
     */
    @NotNull
    public static CommitLog walk(@NotNull GitRef ref, @NotNull RepoConnection connection,
                                 boolean firstParentOnly, boolean excludeRemotes) throws BaseAppException {
        LocalRepository localRepository = connection.getRepository();
        Label2 start = localRepository.resolveCommit(ref);
        if (start == null) {
            return new CommitLog(Collections.<CommitInfo2>emptyList());
        }

        Repository repository = localRepository.getRepository();
        RevWalk walk = new RevWalk(repository);
        try {
            RevCommit startCommit = walk.parseCommit(CommitIds.toObjectId(start));
            walk.markStart(startCommit);

            if (excludeRemotes) {
                for (Ref remoteRef : repository.getRefDatabase().getRefs(Constants.R_REMOTES).values()) {
                    ObjectId id = remoteRef.getObjectId();
                    if (id == null) {
                        continue;
                    }
                    RevObject object = walk.peel(walk.parseAny(id));
                    if (object instanceof RevCommit) {
                        walk.markUninteresting((RevCommit) object);
                    }
                }
            }

            // Kept by id, so the first-parent chain below can look the walked commits up.
            Map<ObjectId, RevCommit> walked = new HashMap<ObjectId, RevCommit>();
            List<RevCommit> order = new ArrayList<RevCommit>();
            for (RevCommit commit : walk) {
                walked.put(commit.getId(), commit);
                order.add(commit);
            }

            if (firstParentOnly) {
                order = new ArrayList<RevCommit>();
                RevCommit current = walked.get(startCommit.getId());
                while (current != null) {
                    order.add(current);
                    current = current.getParentCount() > 0 ? walked.get(current.getParent(0).getId()) : null;
                }
            }

            List<CommitInfo2> infos = new ArrayList<CommitInfo2>(order.size());
            for (RevCommit commit : order) {
                infos.add(localRepository.toCommitInfo(commit));
            }
            return new CommitLog(infos);
        } catch (IOException e) {
            throw new BaseAppException(e);
        } finally {
            walk.release();
        }
    }

    /**
     * Newest first.
     */
    @NotNull
    public List<CommitInfo2> getCommits() {
        return Collections.unmodifiableList(commits);
    }
}
