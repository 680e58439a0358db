/*
 * Finds where a commit's first-parent chain meets a first-parent chain that starts at a fixed
 * initial commit and is kept between calls. findPath answers at once when the commit is already on
 * the kept chain. Otherwise walkToKnown grows a second chain from the commit, and extends the kept
 * chain instead whenever the new chain is longer, until one chain reaches a commit of the other or
 * both run out of parents. Commits added to the kept chain stay there, so later calls start from a
 * longer chain. Each new parent is parsed with the caller's RevWalk so its parent count can be
 * read on the next step.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.jetbrains.annotations.NotNull;

/**
 * Tracks path of commits (ala git log --first-parent), reducing walk on subsequent calls.
 */
public class CommitPath {

    /**
     * Source of RevWalks, and of commits loaded when a list entry is a plain ObjectId rather than
     * a RevCommit.
     */
    private final FileWatcher2 repository;

    /**
     * Kept first-parent chain: index 0 is the initial commit and each later entry is the first
     * parent of the one before it; entries are only ever appended.
     */
    private final List<ObjectId> commits;

    public CommitPath(final FileWatcher2 repository,
                      final RevCommit initial) {
        this.repository = repository;
        commits = new ArrayList<>();
        commits.add(initial);
    }

    /**
     * Finds path from commit to known history. Never returns null.
     */
    @NotNull
    public CommitWalkResult findPath(final RevCommit commit) {
        // A commit already on the kept chain needs no walk: the result has no new commits and the
        // commit itself as the meeting point.
        if (containsCommit(commit)) {
            CommitWalkResult result = new CommitWalkResult(Collections.<RevCommit>emptyList(), commit);
            if (result != null) {
                return result;
            }
        }
        else {
            final RevWalk walk = new RevWalk(repository.getRepository());
            try {
                CommitWalkResult result = walkToKnown(walk, commit);

                if (result != null) {
                    return result;
                }
            } finally {
                walk.release();
            }
        }
        throw new IllegalStateException("@NotNull method must not return null");
    }

    private List getCommits() {
        return commits;
    }

    private boolean containsCommit(final RevCommit commit) {
        return containsCommitIn(commit, getCommits()) ? true : false;
    }

    private boolean containsCommitIn(final RevCommit commit, final List commitList) {
        return indexOfCommit(commit, commitList) != -1;
    }

    /**
     * Linear scan comparing ids, so a RevCommit and an ObjectId with the same id match; returns
     * the first matching index, or -1.
     */
    private int indexOfCommit(final RevCommit commit, final List commitList) {
        for (int i = 0; i < commitList.size(); i++) {
            ObjectId currentId = (ObjectId) commitList.get(i);
            if (currentId.toObjectId().equals(commit.getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Walk to a known commit. Never returns null.
     */
    private CommitWalkResult walkToKnown(final RevWalk walk,
                                         final RevCommit commit) {
        // New chain from the given commit towards its ancestors; the returned commit list is this
        // chain or a prefix of it.
        List commitList = new ArrayList();
        commitList.add(commit);

        while (true) {
            // walk back to reach previous path, if any
            if (hasParent(commitList)) {
                // Grows the shorter chain so both advance at about the same depth. Example: kept
                // [H] and new [C, B] where H has parent P; new is longer, so P is appended to
                // kept, and had P been B the result would be [C] with B as the meeting point.
                if (commitList.size() > getCommits().size() && hasParent(getCommits())) {
                    RevCommit nextCommit = getFirstParent(walk, getCommits());
                    int index = indexOfCommit(nextCommit, commitList);
                    if (index == -1) {
                        commits.add(nextCommit);
                    }
                    else {
                        // subList(0, index) keeps only the commits newer than the meeting point
                        // and is a view backed by commitList.
                        return new CommitWalkResult(commitList.subList(0, index), (RevCommit) commitList.get(index));
                    }
                }
                else {
                    // The new chain grows by one first parent; if that parent is on the kept
                    // chain, the whole new chain is the path and the parent is where the chains
                    // meet.
                    RevCommit nextCommit = getFirstParent(walk, commitList);
                    if (containsCommit(nextCommit)) {
                        return new CommitWalkResult(commitList, nextCommit);
                    }
                    else {
                        commitList.add(nextCommit);
                    }
                }
            }
            else if (!hasParent(getCommits())) {
                // end of the line
                return new CommitWalkResult(commitList, null);
            }
            else {
                // Reached when the new chain ends at a root commit but the kept chain still has a
                // parent, so only the kept chain can advance; when both end at roots the loop
                // returns the new chain with a null meeting point.
                RevCommit nextCommit = getFirstParent(walk, getCommits());
                int index = indexOfCommit(nextCommit, commitList);
                if (index != -1) {
                    return new CommitWalkResult(commitList.subList(0, index), (RevCommit) commitList.get(index));
                } else {
                    commits.add(nextCommit);
                }
            }
        }
    }

    private boolean hasParent(final List commitList) {
        // Both chains start with one commit and only grow, so an empty list here breaks that rule.
        Assertions.isTrue(commitList.size() != 0);
        return getLast(commitList).getParentCount() > 0;
    }

    private RevCommit getLast(final List commitList) {
        return toRevCommit((ObjectId) commitList.get(commitList.size() - 1));
    }

    private RevCommit toRevCommit(final ObjectId objectId) {
        // Entries added by this class are RevCommits; any other ObjectId is loaded through the
        // repository.
        if (objectId instanceof RevCommit) {
            return (RevCommit) objectId;
        }
        else {
            return repository.getCommit(RevisionRef.of(objectId));
        }
    }

    private RevCommit getFirstParent(final RevWalk walk,
                                     final List commitList) {
        RevCommit current = getLast(commitList);
        // getParent(0) needs at least one parent; callers check hasParent on the same list first.
        RevCommit parent = current.getParent(0);
        try {
            // parseBody fills in the parent's headers, including its own parent list, which the
            // next hasParent or getFirstParent call reads; IO failures are rethrown unchecked.
            walk.parseBody(parent);
            return parent;
        } catch (IOException e) {
            throw sneakyThrow(DcommitException.wrap(e));
        }
    }

    // rethrows the given throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and T is inferred as RuntimeException at call sites, so a
        // checked exception passes through undeclared; callers write throw sneakyThrow(...) only
        // to satisfy flow analysis.
        throw (T) thrown;
    }
}
