/*
 * Computes the svn:mergeinfo value for the commit named by ref. computeMergeInfo starts from the
 * property stored at that head's revision plus what the ancestors of its second and later parents
 * bring in. It then takes the union with the property at the commit the store's loader resolves
 * for the head, and, when enabled, removes the revisions already on the first parent's history.
 * Commits are turned into Subversion revisions and paths through the store's revision keys and
 * entries, and property values are read from the repository with getDir. The head commit, the
 * first parent's history and the branch path are each fetched once and cached in fields.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.jgit.revwalk.RevCommit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNMergeRange;
import org.tmatesoft.svn.core.SVNMergeRangeList;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.io.SVNRepository;

public class MergeInfoCalculator
{
    private final FileWatcher2 store;
    private final SvnSession session;
    private final RevisionRef ref;
    private final FilePath fileSystemRef;
    /**
     * Set to true by the constructor. When false, computeMergeInfo keeps revisions that are
     * already on the first parent's history.
     */
    private boolean mergeInfoEnabled;
    /**
     * Filled on first use by getCommitsToProcess and never reset.
     */
    private List ancestorCommits;
    /**
     * Loaded from the store by ref on first use.
     */
    private RevCommit headCommit;
    private String branchPath;

    // Joins neighbouring ranges: without revisions when they overlap,
    // with revisions when none of the given revisions lies between them.
    @NotNull
    public static SVNMergeRangeList filterRanges(@NotNull SVNMergeRangeList mergeRangeList,
                                                 @Nullable long[] revisions)
    {
        SVNMergeRange[] ranges = mergeRangeList.getRanges();
        List list = new ArrayList();
        // range0 is the pending range that grows while neighbours join it. It is added to the list
        // only when the next range cannot join.
        SVNMergeRange range0 = null;
        // index only moves forward across iterations, so revisions must be in ascending order for
        // the scan to be correct.
        int index = 0;
        for (int i = 0; i < ranges.length; i++)
        {
            SVNMergeRange range = ranges[i];
            if (range0 != null)
            {
                if (revisions != null)
                {
                    // Moves index to the first listed revision after the pending range's end.
                    for (; index < revisions.length; index++)
                    {
                        if (revisions[index] > range0.getEndRevision())
                        {
                            break;
                        }
                    }
                }
                // Example with revisions {5, 9, 12}, pending 4-6 and next 10-12: index stops at 9,
                // 9 >= 10 fails, and the two stay separate. With a next range of 8-10, 9 >= 8
                // holds and they join into 4-10. If no listed revision lies past the pending end,
                // the ranges stay separate. Without revisions they join only when the pending end
                // reaches the next start.
                if ((revisions != null && index < revisions.length &&
                    revisions[index] >= range.getStartRevision()) ||
                    ((revisions == null) && range0.getEndRevision() >= range.getStartRevision()))
                {
                    long start = Math.min(range0.getStartRevision(), range.getStartRevision());
                    long end = Math.max(range0.getEndRevision(), range.getEndRevision());
                    range0 = new SVNMergeRange(start, end, true);
                }
                else
                {
                    list.add(range0);
                    range0 = range;
                }
            }
            else
            {
                range0 = range;
            }
        }
        if (range0 != null)
        {
            list.add(range0);
        }

        SVNMergeRangeList filteredRangeList = SVNMergeRangeList.fromCollection(list);
        return filteredRangeList;
    }

    public MergeInfoCalculator(FileWatcher2 store, SvnSession session, FilePath fileSystemRef,
                               RevisionRef ref)
    {
        this.store = store;
        this.session = session;
        this.ref = ref;
        this.fileSystemRef = fileSystemRef;
        mergeInfoEnabled = true;
    }

    public void setMergeInfoEnabled(boolean b)
    {
        mergeInfoEnabled = b;
    }

    private boolean isMergeInfoEnabled()
    {
        return mergeInfoEnabled;
    }

    public MergeInfoResult computeMergeInfo()
    {
        // If neither the head nor its merged parents have merge info, the result is null even when
        // the remote property exists.
        MergeInfo mergeInfo = getSvnMergeInfo();
        if (mergeInfo == null)
        {
            return null;
        }
        // merge(null) returns the same instance, so a missing remote property changes nothing.
        mergeInfo = mergeInfo.merge(getRepositoryMergeInfo());
        if (isMergeInfoEnabled())
        {
            // Removing the already-merged history can leave nothing, and the resulting null is
            // wrapped in MergeInfoResult rather than returned bare.
            mergeInfo = subtractMerged(mergeInfo);
        }
        return new MergeInfoResult(mergeInfo);
    }

    public MergeInfo getSvnMergeInfo()
    {
        // The head's own property comes first. combine falls back to the parents' info when the
        // head has none.
        return MergeInfo.combine(getLocalMergeInfo(), getParentMergeInfo());
    }

    @Nullable
    public MergeInfo applyRevisionFilter(@Nullable MergeInfo mergeInfo)
    {
        if (mergeInfo == null)
        {
            return null;
        }
        String branchPath = session.getBranchPath();
        Map map = mergeInfo.getMap();
        // Copied into a mutable TreeMap because getMap returns an unmodifiable view and entries
        // are replaced below.
        map = new TreeMap(map);
        BranchMapping branchManager = store.getConfig().getBranchMapping();
        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); )
        {
            Map.Entry entry = (Map.Entry) iterator.next();
            String path = (String) entry.getKey();
            // Keys are stored with a leading slash, which is stripped here so they compare with
            // the branch path. Entries outside the branch are kept unchanged.
            path = SvnPathUtil.removeLeadingSlash(path);
            if (!SvnPathUtil.isChildOf(path, branchPath, false))
            {
                continue;
            }
            path = SvnPathUtil.relativize(branchPath, path);
            // Only paths that map to a known branch are filtered, against the revisions the store
            // holds for that branch. Other paths keep their ranges as they are.
            FilePath repoRef = branchManager.findBranch(path);
            if (repoRef != null)
            {
                SvnBranch branchInfo = new SvnBranch(repoRef.getPathString());
                long[] revisionFilter = store.getRevisions(branchInfo);
                SVNMergeRangeList mergeRangeList = (SVNMergeRangeList) entry.getValue();
                mergeRangeList = filterRanges(mergeRangeList, revisionFilter);
                entry.setValue(mergeRangeList);
            }
        }
        // A new MergeInfo is built even when no entry changed.
        return new MergeInfo(map);
    }

    @Nullable
    private MergeInfo subtractMerged(@Nullable MergeInfo mergeInfo)
    {
        if (mergeInfo == null)
        {
            return null;
        }
        // This is null when the first parent's history yields no revisions, and then nothing is
        // removed.
        MergeInfo mergedHistory = getMergedHistory();
        if (mergedHistory == null)
        {
            return mergeInfo;
        }
        return mergeInfo.remove(mergedHistory);
    }

    private MergeInfo getMergedHistory()
    {
        MergeInfo seen = computeMergedRanges();
        return applyRevisionFilter(seen);
    }

    private MergeInfo computeMergedRanges()
    {
        // Each commit on the first parent's history that has a revision key and an entry adds its
        // revision, keyed by the entry's path under the branch path.
        MergeInfoBuilder builder = new MergeInfoBuilder(getBranchPath());
        for (Iterator iterator = getCommitsToProcess().iterator(); iterator.hasNext(); )
        {
            RevCommit commit = (RevCommit) iterator.next();
            builder = addCommitRanges(builder, commit);
        }
        return builder.build();
    }

    @NotNull
    private MergeInfoBuilder addCommitRanges(@NotNull MergeInfoBuilder builder,
                                             @NotNull RevCommit commit)
    {
        RevisionRef revRef = RevisionRef.of(commit.getId());
        revRef = (RevisionRef) Assertions.notNull(revRef);

        // Commits without a revision key or entry are skipped, and the builder comes back
        // unchanged.
        RevisionKey key = store.getRevisionKeys().getKey(revRef);
        if (key == null)
        {
            return builder;
        }
        else
        {
            RevisionEntry entry = store.getRevisionEntry(key);
            if (entry == null)
            {
                return builder;
            }
            else
            {
                String path = entry.getPath().getPath();
                builder.addRevision(path, key.getRevision());
                return builder;
            }
        }
    }

    private MergeInfo getLocalMergeInfo()
    {
        RevCommit commit = getHeadCommit();
        RevisionRef revRef = RevisionRef.of(commit);
        // Null when the head has no revision key or entry, or when its property is absent or
        // cannot be parsed.
        return MergeInfo.parse(getMergeInfoText(revRef));
    }

    @Nullable
    private MergeInfo getParentMergeInfo()
    {
        RevCommit commit = getHeadCommit();
        // Only a head with two or more parents contributes parent merge info.
        if (commit.getParentCount() <= 1)
        {
            return null;
        }
        // Without a file system reference, the parents are not examined at all.
        if (fileSystemRef == null)
        {
            return null;
        }
        // Walks the ancestors of the second and later parents and combines the merge info each of
        // them brings.
        return mergeInfoForCommits(getAncestors(getParents2()));
    }

    @Nullable
    private MergeInfo getRepositoryMergeInfo()
    {
        String mergeInfoText = getRemoteMergeInfoText();
        return MergeInfo.parse(mergeInfoText);
    }

    private String getRemoteMergeInfoText()
    {
        RevisionRef revRef = getRemoteHead();
        // Null when the loader yields no commit reference, and then there is no remote property.
        if (revRef == null)
        {
            return null;
        }
        return getMergeInfoText(revRef);
    }

    private String getMergeInfoText(
        @NotNull RevisionRef initialRef)
    {
        RevisionRef revRef = initialRef;
        // Maps the commit to a Subversion revision through its key, then reads the property at the
        // entry's path and that revision. A missing key or entry gives null.
        RevisionKey revisionKey = store.getRevisionKeys().getKey(revRef);
        if (revisionKey == null)
        {
            return null;
        }
        RevisionEntry entry = store.getRevisionEntry(revisionKey);
        if (entry == null)
        {
            return null;
        }
        String path = entry.getPath().getPath();
        long vcsRevision = revisionKey.getRevision();
        return fetchMergeInfoProperty(path, vcsRevision);
    }

    @Nullable
    private RevisionRef getRemoteHead()
    {
        RevisionRef localHead = RevisionRef.of(getHeadCommit());
        CommitLoader mergeBaseFinder = store.createLoader(localHead);
        // The loader is run first, and its commit id is then turned into a reference, which can be
        // null.
        mergeBaseFinder.load();
        return RevisionRef.of(mergeBaseFinder.getCommitId());
    }

    @Nullable
    private String fetchMergeInfoProperty(String path, long vcsRevision)
    {
        // getDir fills propsValue with the directory's properties at that revision. The list it
        // fills with directory entries is discarded.
        SVNProperties propsValue = new SVNProperties();
        SVNRepository repository = session.openRepository();
        try
        {
            repository.getDir(path, vcsRevision, propsValue, new ArrayList());
        }
        catch (SVNException e)
        {
            // The SVNException is rethrown undeclared after DcommitException.wrap, so a cancel
            // surfaces as CancelledException2.
            throw sneakyThrow(DcommitException.wrap(e));
        }
        finally
        {
            // The session opened above is closed on every path, including when getDir fails.
            repository.closeSession();
        }
        // Null when the directory has no svn:mergeinfo property.
        return propsValue.getStringValue("svn:mergeinfo");
    }

    @NotNull
    private RevCommit getFirstParent()
    {
        // The head must have at least one parent, or the index [0] fails.
        RevCommit parent = getParents2()[0];
        return parent;
    }

    @NotNull
    private RevCommit getHeadCommit()
    {
        if (headCommit == null)
        {
            headCommit = store.getCommit(ref);
        }
        return headCommit;
    }

    @NotNull
    private RevCommit[] getParents2()
    {
        // Reads the cached head, so the parents always belong to the commit named by ref.
        RevCommit[] result = getHeadCommit().getParents();
        Assertions.notNull(result);
        return result;
    }

    @Nullable
    private MergeInfo mergeInfoForCommits(@NotNull List commits)
    {
        MergeInfo result = null;
        // A single CommitPath rooted at the head is shared by all commits. The results are
        // unioned, and the result stays null when the list is empty or every commit yields null.
        CommitPath commitPath = new CommitPath(store, getHeadCommit());
        for (Iterator iterator = commits.iterator(); iterator.hasNext(); )
        {
            RevCommit commit = (RevCommit) iterator.next();
            result = MergeInfo.combine(result, mergeInfoForCommit(commitPath, commit));
        }
        return result;
    }

    @Nullable
    private MergeInfo mergeInfoForCommit(CommitPath commitPath,
                                         @NotNull RevCommit fileSystemCommit)
    {
        MergeInfo result = diffMergeInfo(commitPath, fileSystemCommit);
        // Each commit's info is filtered against branch revisions before it joins the union.
        result = applyRevisionFilter(result);
        return result;
    }

    @NotNull
    private List getAncestors(@NotNull RevCommit[] commits)
    {
        CommitWalk revWalk = new CommitWalk(store);
        // The walk follows all parents, not only the first, and uses an SvnCommitFilter built on
        // the store.
        revWalk.setFirstParentOnly(false);
        revWalk.setFilter(new SvnCommitFilter(store));
        List list;
        try
        {
            list = collectAncestors(commits, revWalk);
        }
        finally
        {
            // The walk is disposed even when collecting throws.
            revWalk.dispose();
        }
        return list;
    }

    @NotNull
    private List collectAncestors(@NotNull RevCommit[] commits, @NotNull CommitWalk revWalk)
    {
        addParentsToWalk(commits, revWalk);

        List result = drainAncestors(revWalk);
        return result;
    }

    @NotNull
    private List drainAncestors(CommitWalk revWalk)
    {
        List list = new ArrayList();

        for (CommitIterator i = revWalk.iterate(); i.hasNext(); )
        {
            RevCommit commit = (RevCommit) i.next();
            // Null entries from the iterator are skipped.
            if (commit == null)
            {
                continue;
            }
            // A commit reached by more than one route is kept only once.
            if (list.contains(commit))
            {
                continue;
            }
            RevisionRef revisionRef = RevisionRef.of(commit);
            revisionRef = (RevisionRef) Assertions.notNull(revisionRef);
            // The kept commit is the one the store returns for its reference, not the walk's own
            // object.
            commit = store.getCommit(revisionRef);
            list.add(commit);
        }
        return list;
    }

    // starts the walk at every parent except the first one
    private void addParentsToWalk(@NotNull RevCommit[] commits, @NotNull CommitWalk revWalk)
    {
        // Starting at i = 1 leaves the first parent's line out. For a merge with parents [p0, p1],
        // only p1 starts the walk.
        for (int i = 1; i < commits.length; i++)
        {
            RevisionRef revRef = RevisionRef.of(commits[i]);
            revRef = (RevisionRef) Assertions.notNull(revRef);
            revWalk.markStart(revRef);
        }
    }

    @Nullable
    private MergeInfo diffMergeInfo(@NotNull CommitPath commitPath,
                                    @NotNull RevCommit fileSystemCommit)
    {
        RevCommit parent = getFirstParent();
        // The first parent itself contributes nothing.
        if (parent.getId().equals(fileSystemCommit.getId()))
        {
            return null;
        }
        // The revisions along the path CommitPath finds for this commit, unioned below with the
        // property stored at the commit's own revision.
        MergeInfo ranges = mergeInfoOfCommit(commitPath, fileSystemCommit);

        String mergeInfoText = getMergeInfoText(RevisionRef.of(fileSystemCommit));
        MergeInfo remote = MergeInfo.parse(mergeInfoText);

        return MergeInfo.combine(ranges, remote);
    }

    @Nullable
    private MergeInfo mergeInfoOfCommit(@NotNull CommitPath commitPath,
                                        @NotNull RevCommit fileSystemCommit)
    {
        MergeInfoBuilder builder = new MergeInfoBuilder(getBranchPath());
        List commits = commitPath.findPath(fileSystemCommit).getCommits();
        for (Iterator iterator = commits.iterator(); iterator.hasNext(); )
        {
            RevCommit commit = (RevCommit) iterator.next();
            // addCommitRanges changes this builder in place and returns it, so ignoring the return
            // value loses nothing.
            addCommitRanges(builder, commit);
        }
        return builder.build();
    }

    @NotNull
    private List getCommitsToProcess()
    {
        if (ancestorCommits == null)
        {
            // Built once from the first parent's history and reused by later calls.
            RevCommit firstParent = getFirstParent();
            ancestorCommits = getMergedCommits(firstParent);
        }
        return ancestorCommits;
    }

    @NotNull
    private List getMergedCommits(@NotNull RevCommit fileSystemCommit)
    {
        List list = CommitHistory.collect(store, fileSystemCommit);
        return list;
    }

    @NotNull
    private String getBranchPath()
    {
        if (branchPath == null)
        {
            // Cached after the first call. applyRevisionFilter reads the session directly instead.
            branchPath = session.getBranchPath();
        }
        return branchPath;
    }

    // throws the checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The unchecked, erased cast lets the wrapped exception propagate without a throws clause.
        throw (T) thrown;
    }
}
