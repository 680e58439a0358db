/*
 * Action that pushes every commit from the end of the shown list back to the selected entry.
 * execute collects one commit per repository and queues a PushConfirmation. That confirmation
 * checks each commit with isPushable, builds per-repository revisions with buildPushMap, and
 * queues the push with progress from translate. It also reads this action's PushContext and
 * DateFormats to word its prompt.
 */
package norterex;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PushCommitsAction extends RepositoryChecks<OperationRequest> {
    final PushContext repository;
    final DateFormats dateFormats;

    public PushCommitsAction(OperationRequest s, PushContext pushContext, RepositoryContext2 context,
            DateFormats dateFormats) {
        super(s, context);
        if (s == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (pushContext == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (context == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (dateFormats == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }

        repository = pushContext;
        this.dateFormats = dateFormats;

        s.addAndRun(this);
    }

    /**
     * Enabled only when the base checks pass and the request has an entry list with a selected
     * entry; a missing list or selection disables the action instead of failing.
     */
    @Override
    protected boolean isApplicable(final OperationRequest s) {
        if (s == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (!super.isApplicable(s)) {
            return false;
        }

        final RepoEntryList entryList = s.getEntryList();
        if (entryList == null) {
            return false;
        }

        return entryList.getEntry() != null;
    }

    @Override
    protected void execute(final OperationRequest s) {
        if (s == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        final RepoEntryList entryList = s.getEntryList();
        // These assertions repeat the conditions that isApplicable checks.
        Assertions.notNull(entryList);
        final RepoEntry selected = Assertions.notNull(entryList.getEntry());

        // The map holds one commit per repository, taken from the list's tail back to the
        // selection; the confirmation runs later from the task queue, not here.
        final Map map = mapUpTo(entryList.getChildren(), selected);
        context.getTaskQueue().enqueue(new PushConfirmation(this, map, selected));
    }

    /**
     * For each repository with an origin entry, builds a RevisionValue that pairs its commit id
     * with a ChangeDiff naming the target branch. Repositories absent from originHashtable, or
     * mapped to null there, are left out, so the result may have fewer keys than commitHashtable.
     */
    Map buildPushMap(final Map commitHashtable, final Map originHashtable) {
        final Map map2 = new HashMap();

        for (Iterator j = commitHashtable.keySet().iterator(); j.hasNext();) {
            final GitRepository repo = (GitRepository) j.next();

            if (originHashtable.get(repo) == null) {
                continue;
            }

            final TextSourceAdapter commitSource = new TextSourceAdapter(
                    ((CommitInfo2) commitHashtable.get(repo)).getCommitId());

            final GitRef head = repo.getHead();
            ChangeDiff diff;
            if (head != null) {
                final RepositoryConfig config = repo.getRemotes();
                // The branch is the head's tracking entry when the remote config has one with a
                // reference, otherwise the head itself; only its leaf name reaches ChangeDiff.
                final Referable resolved = config != null ? config.getTrackingEntry(head) : null;
                final GitRef ref = Assertions.notNull(resolved != null && resolved.getReference() != null
                        ? resolved.getReference() : head);
                diff = ChangeDiff.ofRef(ref.getLeafName());
            } else {
                // A repository without a head still gets an entry, with a null diff.
                diff = null;
            }

            map2.put(repo, new RevisionValue(Collections.singletonMap(commitSource, diff), false));
        }

        if (map2 == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return map2;
    }

    /**
     * Walks from the last element back to entry, inclusive. For a list [a, b, c, d] and entry b,
     * the visited entries are d, c, b. If entry is absent, the whole list is visited. Each
     * repository maps to its commit nearest the front.
     */
    private Map mapUpTo(final List list, final RepoEntry entry) {
        if (list == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (entry == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        final Map map = new HashMap();

        // Walks from the end of the list back to the given entry
        for (int i = list.size() - 1; i >= 0; i--) {
            final RepoEntry current = (RepoEntry) list.get(i);
            map.put(current.getRepository(), current.getCommit());
            if (current == entry) {
                break;
            }
        }

        return map;
    }

    /**
     * Builds the progress for the queued push from the given label through PushTask.
     */
    static ProgressFactory translate(final String dep) {
        final ProgressFactory progressText = PushTask.createPushProgress(dep);
        return progressText;
    }

    /**
     * Returns true only when the commit's id is among the commits walked from the connection's
     * default ref; HEAD is used when the config names no default ref.
     */
    static boolean isPushable(final GitRepository repo, final CommitInfo2 commit, final RepositoryFilter filter)
            throws BaseAppException {
        final RepoConnection connection = filter.open(repo);
        try {
            GitRef ref = connection.getConfig().getDefaultRef();
            if (ref == null) {
                ref = GitRef.HEAD;
            }
            final CommitLog log = CommitLog.walk(ref, connection, false, true);

            for (Iterator i = log.getCommits().iterator(); i.hasNext();) {
                final CommitInfo2 current = (CommitInfo2) i.next();
                if (current.getCommitId().equals(commit.getCommitId())) {
                    return true;
                }
            }
        } finally {
            // The connection is closed on every exit, including the early true return and any
            // exception from the walk.
            connection.close();
        }

        return false;
    }
}
