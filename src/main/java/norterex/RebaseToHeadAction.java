package norterex;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Rebases the branch of the selected commit onto HEAD. With two commits selected, only the commits
 * after the other one are applied: "git rebase --onto HEAD other branch".
 */
final class RebaseToHeadAction extends ActionBase<CommitSelection> {

    private final RebaseHelper rebaser;
    private final RepositoryContext2 context;
    private final BranchSource branchInfo;

    public RebaseToHeadAction(@NotNull final CommitSelection parent, @NotNull final RebaseHelper rebaser, @NotNull final RepositoryContext2 context, @NotNull final BranchSource branchInfo) {
        super(parent);
        this.rebaser = rebaser;
        this.context = context;
        this.branchInfo = branchInfo;
        parent.add(this);
    }

    @Override
    protected boolean canRun(@NotNull final CommitSelection selection) {
        if (!super.canRun(selection)) {
            return false;
        }
        return findBranch(selection) != null;
    }

    @Override
    protected void execute(@NotNull final CommitSelection selection) {
        final GitRef branch = Assertions.notNull(findBranch(selection));
        final Label2 upstream = findUpstream(selection);
        final RepositoryPath location = selection.getRepository();
        // Runs before the confirmation, like Rebase HEAD to.
        final RebasePreparation rebasable = this.rebaser.prepare(location);

        if (!ErrorReporter.confirm("Rebase to HEAD", this.buildQuestion(branch, upstream != null), "The rebased branch is checked out afterwards.", "Rebase",
            false, this.context.getProgressMonitor())) {
            return;
        }

        final RebaseOperation rebaseOperation = new RebaseOperation(location, GitRef.HEAD, true, branch, upstream, rebasable);
        this.context.getTaskQueue().submit(rebaseOperation, new JobLabel("Rebase to HEAD"));
    }

    /**
     * The local branch, other than the current one, at one of the (at most two) selected commits.
     */
    @Nullable
    private static GitRef findBranch(@NotNull final CommitSelection selection) {
        final List<CommitEntry> commits = selection.getSelectedCommits(false);
        if (commits.isEmpty() || commits.size() > 2) {
            return null;
        }
        for (final CommitEntry commit : commits) {
            final RefEntry ref = findLocalBranch(commit);
            if (ref != null) {
                return ref.getRef();
            }
        }
        return null;
    }

    /**
     * With two commits selected, the one without the branch; null otherwise.
     */
    @Nullable
    private static Label2 findUpstream(@NotNull final CommitSelection selection) {
        final List<CommitEntry> commits = selection.getSelectedCommits(false);
        if (commits.size() != 2) {
            return null;
        }
        return findLocalBranch(commits.get(0)) != null ? commits.get(1).getCommit() : commits.get(0).getCommit();
    }

    @Nullable
    private static RefEntry findLocalBranch(@NotNull final CommitEntry commit) {
        if (!(commit instanceof RefView)) {
            return null;
        }
        for (final Iterator i = ((RefView) commit).getRefs().iterator(); i.hasNext();) {
            final RefEntry ref = (RefEntry) i.next();
            if (ref.isLocalBranch() && !ref.isCurrentBranch() && ref.getRef() != null) {
                return ref;
            }
        }
        return null;
    }

    /**
     * For branch "topic" and head branch "main": "Do you want to rebase the commits of the branch
     * 'topic' onto HEAD (main)?".
     */
    private String buildQuestion(@NotNull final GitRef branch, final boolean range) {
        final BranchInfo head = this.branchInfo.getHead();
        final StringBuilder sb = new StringBuilder();
        sb.append("Do you want to rebase ");
        sb.append(range ? "the selected commits of " : "the commits of ");
        sb.append("the branch '").append(branch.getShortName()).append("' onto HEAD");
        if (head != null && !"HEAD".equals(head.getShortName())) {
            sb.append(" (").append(head.getShortName()).append(')');
        }
        sb.append('?');
        return sb.toString();
    }
}
