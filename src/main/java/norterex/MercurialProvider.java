/*
 * Mercurial side of the repository provider: builds repository records from a MercurialRepo, runs
 * status queries through a status collector feeding a LogCollector, and merges node kinds into a
 * root status. computeStatus keeps conflict paths in a set that lives across calls.
 * resolveConflicts reads that set to mark the record dirty. Library and application errors are
 * wrapped in RepositoryAccessException, and conflicts during a query become QueryException.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.hg.core.HgChangeset;
import org.tmatesoft.hg.core.HgInvalidControlFileException;
import org.tmatesoft.hg.core.Nodeid;
import org.tmatesoft.hg.repo.HgBranches;

/**
 * RepositoryProvider implementation targeted to Mercurial.
 */
public final class MercurialProvider implements RepositoryProvider {

    public static RepositoryRecord create(File location, FilePath path, RefreshCallback callback, RepoValidity status, MercurialRepo repo) {
        try {
            if (!repo.isValid()) {
                // An invalid repository still gets a record: no changeset, head revision -1, no
                // heads, empty remote config and mq disabled, flagged PRESENT_BUT_DEFECT.
                return new RepositoryRecord(location, path, null, null, -1, RepoValidity.PRESENT_BUT_DEFECT, RepoState.NORMAL, callback, null, Collections.EMPTY_LIST, RemoteConfig.empty(), MqFlags.disabled());
            }
            RepoState kind = repo.isMerging() ? RepoState.MERGING : RepoState.NORMAL;
            BranchName branch = repo.getBranch();

            RemoteConfig labels = RemoteConfig.load(repo);

            final List heads = new ArrayList();
            // Heads are collected only for the current branch. A null branch, or a branch unknown
            // to the library, gives an empty list.
            final HgBranches.BranchInfo bi = branch != null ? repo.getRepo().getBranches().getBranch(branch.getBranchName()) : null;
            if (bi != null) {
                for (Nodeid nodeid: bi.getHeads()) {
                    heads.add(CommitIds2.fromNodeid(nodeid));
                }
            }

            Label2 cs = repo.getWorkingParent();
            // The changeset and its info are loaded only when the working directory has a parent;
            // otherwise both stay null.
            HgChangeset hgChangeset = null != cs ? repo.getChangeset(repo.getWorkingRevision()) : null;
            ChangesetInfo2 csi = null != cs ? ChangesetInfo2.create(FilePath.ROOT, hgChangeset, false) : null;

            // mq support follows whether the "mq" extension is enabled in the repository
            // configuration.
            boolean isMqEnabled = repo.getRepo().getConfiguration().getExtensions().isEnabled("mq");
            MqFlags mqFlags = new MqFlags(isMqEnabled);
            return new RepositoryRecord(location, path, cs, csi, repo.getWorkingRevision(), status, kind, callback, branch, heads, labels, mqFlags);
        } catch (BaseAppException e) {
            throw new RepositoryAccessException(e);
        } catch (HgInvalidControlFileException e) {
            throw new RepositoryAccessException(e);
        }
    }

    private final MercurialRepo session;
    private final StatusSettings repoContext;
    private final RefreshCallback callback;
    private final Cancellable conflictResolver;
    /**
     * Paths whose latest change seen by computeStatus was a conflict. It persists between calls
     * and is read by resolveConflicts.
     */
    private final Set conflictPaths;

    public MercurialProvider(MercurialRepo session, @NotNull StatusSettings repoContext, @NotNull RefreshCallback callback, @NotNull Cancellable conflictResolver) {
        this.conflictPaths = new HashSet();
        this.session = session;
        this.repoContext = repoContext;
        this.callback = callback;
        this.conflictResolver = conflictResolver;
    }

    public FilePath resolveUnder(FilePath rel) {
        return null;
    }

    public StatusResult queryLog(StatusResult columns, FileStatusNode information, ResultFilter visibility, ResultFilter2 trackedOnly, RefreshHandler root, ChangeBuffer changeBuffer, ChangesetTarget changeset, Changeset directory, boolean includeUnresolved, boolean includeIgnored) throws QueryException {
        try {
            StatusCollector collector = StatusCollector.create(this.session, this.repoContext);
            // includeIgnored is passed as the collector's recursive argument, and the directory
            // changeset becomes the root of every node it creates.
            LogCollector listener = new LogCollector(columns, visibility, root, this.conflictResolver, includeIgnored, directory);
            return collector.collect(columns, listener);
        }
        catch (BaseAppException e) {
            throw new RepositoryAccessException(e);
        }
        catch (ConflictException e) {
            throw new QueryException(e.getPaths(), e.getConflicts());
        }
    }

    public boolean refresh(File location, FilePath root, ChangesetTarget target) {
        // The record is always built with VALID. create itself downgrades it to PRESENT_BUT_DEFECT
        // when the repository is not valid, and the return value reports which one happened.
        RepositoryRecord dir = create(location, root, this.callback, RepoValidity.VALID, this.session);
        target.accept(dir);
        return dir.getStatus() == RepoValidity.VALID;
    }

    public boolean supportsRevert(FileStatusNode nodeData) {
        return false;
    }

    public boolean isUnversioned(FileStatusNode nodeData) {
        FileStatusKind value = nodeData.getKind();
        // Only UNTRACKED and IGNORED count as unversioned; every other kind is versioned.
        return value == FileStatusKind.UNTRACKED || value == FileStatusKind.IGNORED;
    }

    public ComputedStatus computeStatus(StatusRequest info) {
        // Starts at NONE and is folded over the kinds of every node that is not skipped.
        MergedKind merged = MergedKind.NONE;
        List skippedRoots = info.getSkippedRoots();
        List roots = new ArrayList();
        Iterator files = info.getNodes().iterator();
        while (files.hasNext()) {
            FileStatusNode file = (FileStatusNode) files.next();
            if (!skippedRoots.contains(file)) {
                roots.add(file);
                // Child node kinds are combined with MergedKind.merge, so the result depends on
                // every kept node.
                merged = MergedKind.merge(merged, file.getKindValue());
            }
        }
        List skippedFiles = info.getSkippedFiles();
        List files1 = new ArrayList();
        Iterator fileInfos = info.getFiles().iterator();
        while (fileInfos.hasNext()) {
            FileChange fileInfo = (FileChange) fileInfos.next();
            if (!skippedFiles.contains(fileInfo)) {
                files1.add(fileInfo);
                // A file change only ever raises the kind to MODIFIED and never lowers it.
                // Example: a REMOVED file keeps the current value, while any other status sets
                // MODIFIED, which then stays for the rest of the loop.
                merged = hasRealChange(fileInfo) ? MergedKind.MODIFIED : merged;
                FilePath path = fileInfo.getPath();
                // Every kept file updates the shared conflict set: a CONFLICT adds its path, and
                // any other status removes it.
                if (fileInfo.getChangeKind() == FileStatus.CONFLICT) {
                    this.conflictPaths.add(path);
                } else {
                    this.conflictPaths.remove(path);
                }
            }
        }
        FileStatusNode root = (FileStatusNode) info.getRoot();
        // If the kind is unchanged, the root is reused. Otherwise it is rebuilt, which requires
        // the root to be a PathStatusNode.
        if (merged == root.getKindValue()) {
            return new ComputedStatus(root, files1, roots);
        } else {
            NodeRevision path = root.getRevision(false);
            PathStatusNode fileNode = (PathStatusNode) root;
            Changeset head = fileNode.getHead();
            Changeset other = fileNode.getOther();
            // The other revision's path is read only when there is an other changeset.
            FilePath otherPath = null != other ? root.getRevision(true).getPath() : null;
            PathStatusNode newRoot = new PathStatusNode(root.getPath(), path.getPath(), otherPath, root.getNodeId(), head, other, fileNode.getKind(), merged, root.getFlags());
            // If the rebuilt root matches the old one, the request object itself is returned
            // instead of a new result.
            return PathStatusNode.isSameAs(fileNode, newRoot, false)?info:new ComputedStatus(newRoot, files1, roots);
        }
    }

    public void resolveConflicts(FileStatusNode r, Set afterFinish) {
        Diagnostics.todo("Should probably be similar to Git conflict processing");
        // The record is marked dirty while at least one path is in conflict. afterFinish is not
        // touched.
        r.getRecord().setDirty(this.conflictPaths.size() > 0);
    }

    public void close() {
        if (this.session != null) {
            this.session.close();
        }
    }

    public boolean needsUpdate(FileStatusNode p) {
        RepositoryRecord record = p.getRecord();
        // Needs update only when the node has a record, the record is VALID and the node is not
        // IGNORED. A node without a record gives false.
        return record == null ? false : ((RepositoryRecord)record).getStatus() == RepoValidity.VALID && p.getKind() != FileStatusKind.IGNORED;
    }

    private static boolean hasRealChange(FileChange fileInfo) {
        FileStatus status = fileInfo.getStatusRecord().getStatus();
        // Any status other than REMOVED or IGNORED counts as a real change.
        return status != FileStatus.REMOVED && status != FileStatus.IGNORED;
    }
}
