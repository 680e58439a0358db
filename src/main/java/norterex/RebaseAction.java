/*
 * Rebases the current HEAD onto the selected commit. The action is enabled only when a ref is
 * selected and that ref is not the one HEAD points to. Its name follows the current branch and is
 * rebuilt on each selection change. On run it prepares the rebase through RebaseHelper, asks for
 * confirmation with text built from the current branch, and submits a RebaseOperation under the
 * same title.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class RebaseAction extends ActionBase<CommitSelection> {

    private final RebaseHelper rebaser;
    private final RepositoryContext2 context;
    private final BranchSource branchInfo;

    public RebaseAction(@NotNull final CommitSelection parent, @NotNull final RebaseHelper rebaser, @NotNull final RepositoryContext2 context, @NotNull final BranchSource branchInfo) {
        super(parent);
        this.rebaser = rebaser;
        this.context = context;
        this.branchInfo = branchInfo;
        // Registers itself with the selection passed in.
        parent.add(this);
    }

    @Override
    protected void execute(@NotNull final CommitSelection selection) {
        final CommitInfo commit = Assertions.notNull(selection.getSelectedCommit());
        final RepositoryPath location = selection.getRepository();
        final ProgressMonitor progressMonitor = this.context.getProgressMonitor();
        // Prepared before the dialog, so this step runs even when the user then cancels.
        final RebasePreparation rebasable = this.rebaser.prepare(location);

        if (!ErrorReporter.confirm("Rebase HEAD to Selected Commit", this.buildQuestion(), this.buildWarning(), "Rebase HEAD to", false,
            progressMonitor)) {
            return;
        }

        final Label2 upstream = null;
        final GitRef commitish = GitRef.HEAD;
        final int commitEntryIndex = 1;
        final boolean central = true;
        // The selected commit's label is wrapped as the target, with HEAD as the commitish and a
        // null upstream.
        final TextSourceAdapter adapter = new TextSourceAdapter(commit.getLabel());
        final RebaseOperation rebaseOperation = new RebaseOperation(location, adapter, central, commitish, upstream, rebasable);

        // The job label uses the untranslated title, while onChanged sets the translated one as
        // the action name.
        this.context.getTaskQueue().submit(rebaseOperation, new JobLabel(this.buildTitle()));
    }

    @Override
    protected boolean canRun(@NotNull final CommitSelection selection) {
        if (!super.canRun(selection)) {
            return false;
        }

        final CommitEntry branchRef = selection.getSelectedRef(false);
        // Disabled when nothing is selected or when the selected ref is the one HEAD points to.
        return branchRef != null && !isHead(branchRef);
    }

    @Override
    public void onChanged() {
        super.onChanged();
        // Runs after super.onChanged, so the name reflects the current head branch on each change.
        super.setName(Messages.translate(this.buildTitle()));
    }

    /**
     * Whether the commit is the one HEAD points to: the current branch or HEAD itself is among its
     * refs.
     */
    private static boolean isHead(@NotNull final CommitEntry commit) {
        // Entries that are not RefView never count as HEAD.
        if (!(commit instanceof RefView)) {
            return false;
        }
        for (final Object item : ((RefView) commit).getRefs()) {
            final RefEntry ref = (RefEntry) item;
            if (ref.isCurrentBranch() || GitRef.HEAD.equals(ref.getRef())) {
                return true;
            }
        }
        return false;
    }

    private String buildQuestion() {
        final BranchInfo branch = this.branchInfo.getHead();
        final StringBuilder sb = new StringBuilder();
        sb.append("Do you want to rebase the latest commits from the ");
        // With no head branch the text says just "HEAD".
        if (branch != null) {
            sb.append("branch '").append(branch.getShortName()).append('\'');
        } else {
            sb.append("HEAD");
        }
        sb.append(" onto the selected commit?");
        return sb.toString();
    }

    private String buildWarning() {
        final BranchInfo branch = this.branchInfo.getHead();
        final StringBuilder sb = new StringBuilder();
        sb.append("This will apply all commits from the ");
        if (branch != null) {
            sb.append("working tree branch '").append(branch.getShortName()).append("' (HEAD)");
        } else {
            sb.append("HEAD");
        }
        sb.append(" on the selected commit.");
        return sb.toString();
    }

    private String buildTitle() {
        final BranchInfo branch = this.branchInfo.getHead();
        final StringBuilder sb = new StringBuilder();
        sb.append("Rebase HEAD");
        if (branch != null) {
            final String name = branch.getShortName();
            // A branch whose short name is "HEAD" is not repeated, giving "Rebase HEAD to"; a
            // branch main gives "Rebase HEAD (main) to".
            if (!"HEAD".equals(name)) {
                sb.append(" (").append(name).append(')');
            }
        }
        sb.append(" to");
        return sb.toString();
    }
}
