/*
 * Pull job run once per repository item. It reads the current branch's heads, pulls from the named
 * remote, and with update set moves the working copy to a branch head. With merge also set, it
 * merges and commits when the pull turned a single head into exactly two. Branch info is read
 * before the pull and again after it, and comparing the two head counts decides whether to merge.
 */
package norterex;

import java.util.List;
import java.util.Set;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.hg.core.HgInvalidControlFileException;
import org.tmatesoft.hg.repo.HgBranches;

final class PullOperation3 extends PerFileCommand {
    private final boolean update;
    private final boolean merge;
    private final String remote;

    public PullOperation3(@NotNull Set items, @NotNull String remote, boolean update, boolean merge) {
        super(items);
        // Merge without update is rejected, because merging happens only inside the update step.
        Assertions.isTrue(update || !merge);

        this.remote = remote;
        this.update = update;
        this.merge = merge;
    }

    @Override
    protected void runOne(
        @NotNull FileSource item,
        @NotNull RepoContext f,
        @NotNull CommandOptions context,
        @NotNull CommitSelectionListener controller,
        @NotNull ProgressReporter progress,
        @NotNull CancelCheck cancel) throws BaseAppException
    {
        HgLog.info("Pull " + item + " (remote=" + remote + ";update=" + update + ")");

        // Taken before the pull so that mergeHeads can tell whether the branch had a single head
        // beforehand.
        HgBranches.BranchInfo branchInfo = findBranchInfo(f);
        CommandLog log = context.getTarget();

        f.createInspector().pull(remote, log, progress, cancel);

        if (update) {
            updateToHead(log, f);
            // A null branchInfo, from no current branch or an unknown branch, skips merging.
            if (merge && branchInfo != null) {
                mergeHeads(branchInfo, log, f);
            }
        }

        // Reports the item with the default phase after the pull, whether or not update or merge
        // ran.
        controller.onCommitSelected(item, Phase.DEFAULT, false);
    }

    /**
     * Reloads and rereads branch info after the pull. When the working head is already one of the
     * branch heads there is nothing to do; otherwise it runs update in CHECK mode with no explicit
     * target.
     */
    private static void updateToHead(@NotNull CommandLog log, @NotNull RepoContext f) throws BaseAppException {
        MercurialRepo r = f.getRepo();
        r.reload();
        HgBranches.BranchInfo headIs = findBranchInfo(f);
        if (headIs == null) {
            return;
        }
        Label2 h = r.requireHead();
        if (headIs.getHeads().contains(CommitIds2.toNodeid(h))) {
            return;
        }
        HgCommands c = f.createCommands();
        c.update(UpdateMode.CHECK, null, log, ProgressReporter.NONE, CancelCheck.NONE);
    }

    /**
     * Reloads the repository before reading, so a call after the pull sees the new heads; it
     * returns null with a warning when no branch is set or the branch is not found.
     */
    @SneakyThrows
    private static HgBranches.BranchInfo findBranchInfo(@NotNull RepoContext f) {
        MercurialRepo r = f.getRepo();
        r.reload();
        BranchName branch = r.getBranch();
        if (branch == null) {
            HgLog.warn("Can't update repository, it has currently no branch set.");
            return null;
        }
        HgBranches.BranchInfo headIs;
        try {
            headIs = r.getRepo().getBranches().getBranch(branch.getBranchName());
        }
        catch (HgInvalidControlFileException e) {
            // The library exception is wrapped, and SneakyThrows lets the result propagate without
            // a throws clause.
            throw new BaseAppException(e);
        }
        if (headIs == null) {
            HgLog.warn("Can't find branch information for '" + branch + "'.");
            return headIs;
        }
        return headIs;
    }

    private static void mergeHeads(
        @NotNull HgBranches.BranchInfo branchInfo,
        @NotNull CommandLog log,
        @NotNull RepoContext f) throws BaseAppException {

        // Merges only when the branch had exactly one head before the pull.
        if (branchInfo.getHeads().size() != 1) {
            HgLog.info("Branch didn't have exactly one head before the pull, not going to merge.");
            return;
        }

        HgBranches.BranchInfo headIs = findBranchInfo(f);
        if (headIs == null) {
            return;
        }
        List heads = headIs.getHeads();
        // Example: one head before and two after means the pull added one head, the only case that
        // is merged; one after means nothing new, and three or more are left alone.
        if (heads.size() == 1) {
            HgLog.debug("Branch has exactly one head after pull, not going to merge anything.");
            return;
        }
        if (heads.size() > 2) {
            HgLog.info("Branch has more than 2 heads after pull, not going to merge anything.");
            return;
        }

        final HgCommands c = f.createCommands();
        c.merge(null, false, log, ProgressReporter.NONE, CancelCheck.NONE);
        // Any conflict leaves the merge uncommitted in the working copy.
        if (f.getRepo().getRepo().getMergeState().getConflicts().size() > 0) {
            HgLog.info("Merge resulted in conflicts; won't commit.");
            return;
        }
        // Commits the merge with a fixed message.
        c.commitAddRemove("Auto-merged heads.", true, log, ProgressReporter.NONE, CancelCheck.NONE);
    }
}
