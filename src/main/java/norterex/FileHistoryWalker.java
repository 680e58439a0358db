/*
 * Follows one non-root path through history during a log walk. For each commit it decides whether
 * that path changed against its parents, optionally finds the path's earlier name in each parent,
 * and hands the commit with its per-parent paths to a DependencyGraph. The graph calls back
 * through WalkCallback when a commit is resolved, and that is where the caller's filter finally
 * sees it. Commit details wait in the entries map between visit and that callback, and a rejection
 * in the callback surfaces as StopWalkException, which becomes a false return.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;
import org.eclipse.jgit.lib.AnyObjectId;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.jgit.treewalk.filter.AndTreeFilter;
import org.eclipse.jgit.treewalk.filter.PathFilter;
import org.eclipse.jgit.treewalk.filter.TreeFilter;
import org.jetbrains.annotations.NotNull;

class FileHistoryWalker implements CommitWalker {
    /**
     * Read once at class load from the setting log.report-insignificant-merges, default false; it
     * changes what counts as a change at a merge in computeChangeStatus.
     */
    private static boolean reportInsignificantMerges;
    private final TreeWalk treeWalk;
    private final RevWalk revWalk;
    private final RenameFinder renameFinder;
    private final DependencyGraph pathMatcher;
    /**
     * Commit details and the first parent's rename info per commit label, filled in visit, read by
     * WalkCallback.onResolved and removed in onFinished.
     */
    final Map<Label2, PathHistory> entries;

    static {
        reportInsignificantMerges = Settings.getBoolean("log.report-insignificant-merges", false);
    }

    public FileHistoryWalker(@NotNull FilePath location, @NotNull LocalRepository repository, boolean renames, LogRevWalk rw) {
        // Only a real path can be followed; the root goes through CommitWalker.DIRECT instead.
        Assertions.check(!location.isRoot());
        pathMatcher = new DependencyGraph(location);
        entries = new HashMap<Label2, PathHistory>();
        treeWalk = new TreeWalk(repository.getRepository());
        treeWalk.setRecursive(true);
        revWalk = rw;
        // Null when renames are off, which skips every rename lookup in visit.
        renameFinder = renames ? RenameFinder.create(repository) : null;
    }

    /**
     * Works out the path this commit is tracked under, whether it changed, and the path in each
     * parent, then lets the dependency graph decide when the commit reaches the filter. Returns
     * false when the filter rejects a resolved commit.
     */
    @SneakyThrows
    public boolean visit(CommitInfo commit, EntryFilter filter) {
        try {
            Label2 curLabel = commit.getLabel();
            // Falls back to the graph's root location when none is recorded for this commit.
            FilePath matchPath = pathMatcher.getLocation(curLabel);
            if (matchPath == null)
                matchPath = pathMatcher.getRoot();

            // Stored here because WalkCallback looks the commit up in entries when the graph
            // resolves it.
            entryFor(curLabel).commit = commit.getInfo();
            Map<Label2, FilePath> parentPaths = new HashMap<Label2, FilePath>();
            // Null means no earlier name was found for the path in that parent.
            for (Label2 parent : commit.getParents()) {
                parentPaths.put(parent, null);
            }
            ChangeStatus changeStatus = computeChangeStatus(commit, matchPath);
            // The rename lookup runs only when the path changed or is missing from a parent, not
            // for plain Unchanged commits.
            if ((renameFinder != null) && (changeStatus != ChangeStatus.Unchanged)) {
                Label2 first = commit.getInfo().getFirstParent();
                for (Label2 parent : parentPaths.keySet()) {
                    RevCommit otherCommit = LocalRepository.parseCommit(revWalk, CommitIds.toObjectId(parent));
                    RenameInfo rename = renameFinder.findRenames(otherCommit.getTree(), CommitIds.toObjectId(first)).findByNewPath(matchPath);
                    if (rename != null) {
                        parentPaths.put(parent, rename.getOldPath());
                    }
                    // Only the first parent's rename result, null included, is kept, on that
                    // parent's entry.
                    if (parent.equals(commit.getFirstParent())) {
                        entryFor(parent).renameInfo = rename;
                    }
                }
            }

            // Built by iterating getParents again because the HashMap does not keep parent order.
            List<LanePair<Label2, FilePath>> parentMap = new ArrayList<LanePair<Label2, FilePath>>();
            for (Label2 parentLabel : commit.getParents()) {
                FilePath location = parentPaths.get(parentLabel);
                parentMap.add(new LanePair<Label2, FilePath>(parentLabel, location));
            }
            // UnchangedRenamed is passed as not changed; only Changed marks the commit as touching
            // the path.
            return pathMatcher.update(curLabel, parentMap, changeStatus == ChangeStatus.Changed, new WalkCallback(this, filter));
        } catch (StopWalkException exception) {
            return false;
        } catch (IOException exception) {
            throw new BaseAppException(exception);
        }
    }

    /**
     * Compares the entries under the path across slot 0 and one slot per parent tree. Reports
     * Changed if any differing entry counts as changed, else UnchangedRenamed if the exact path is
     * missing from some slot, else Unchanged.
     */
    private ChangeStatus computeChangeStatus(CommitInfo commit, FilePath location) throws IOException {
        List<AnyObjectId> trees = new ArrayList<AnyObjectId>();
        trees.add(CommitIds.toObjectId(commit.getInfo().getFirstParent()));
        for (Label2 parent : commit.getParents()) {
            RevCommit jCommit = LocalRepository.parseCommit(revWalk, CommitIds.toObjectId(parent));
            trees.add(jCommit.getTree().getId());
        }

        // The TreeWalk is shared across calls, so reset drops the previous commit's trees.
        treeWalk.reset(trees.toArray(new ObjectId[trees.size()]));
        // Drops the first character of the path string; the constructor has already rejected the
        // root.
        String path = location.getPath().substring(1);
        // ANY_DIFF limits the walk to entries whose id or mode differs between some slots; if
        // there are none, nothing under the path changed.
        treeWalk.setFilter(AndTreeFilter.create(TreeFilter.ANY_DIFF, PathFilter.create(path)));

        if (!treeWalk.next())
            return ChangeStatus.Unchanged;

        boolean changed = false;
        boolean isRenamed = false;
        do {
            ObjectId id0 = treeWalk.getObjectId(0);
            FileMode fileMode0 = treeWalk.getFileMode(0);

            boolean isCurrentMatchPath = treeWalk.getPathString().equals(path);
            // By default an entry starts as changed and becomes unchanged if any parent slot
            // equals slot 0. With the setting on it starts unchanged, except in a commit with no
            // parents, and becomes changed if any slot differs. Example: slots P, P, Q give
            // unchanged by default but changed with the setting on.
            boolean isCurrentChanged = !reportInsignificantMerges || commit.getParents().isEmpty();
            for (int i = 1; i < treeWalk.getTreeCount(); i++) {
                ObjectId id1 = treeWalk.getObjectId(i);
                FileMode fileMode1 = treeWalk.getFileMode(i);

                boolean isEqual = ObjectUtils.equal(id1, id0) && ObjectUtils.equal(fileMode1, fileMode0);
                if (reportInsignificantMerges) {
                    if (!isEqual)
                        isCurrentChanged = true;
                } else {
                    if (isEqual)
                        isCurrentChanged = false;
                }

                // A zero id means the exact path is missing from that slot.
                if (isCurrentMatchPath && id1.equals(ObjectId.zeroId())) {
                    isRenamed = true;
                }
            }
            if (isCurrentChanged) {
                changed = true;
            }
        } while (treeWalk.next());

        // Changed takes precedence over UnchangedRenamed when both apply.
        if (changed)
            return ChangeStatus.Changed;
        else if (isRenamed)
            return ChangeStatus.UnchangedRenamed;
        else
            return ChangeStatus.Unchanged;
    }

    private PathHistory entryFor(Label2 label) {
        PathHistory entry = entries.get(label);
        if (entry == null) {
            entry = new PathHistory();
            entries.put(label, entry);
        }
        return entry;
    }
}
