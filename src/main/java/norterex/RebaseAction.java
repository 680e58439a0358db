package norterex;

import org.jetbrains.annotations.NotNull;

final class RebaseAction extends SelectionAction<LogSelection> {

    private final RebaseHelper rebaser;
    private final RepositoryContext2 context;
    private final RefSelectionManager branchInfo;

    public RebaseAction(@NotNull final LogSelection parent, @NotNull final RebaseHelper rebaser, @NotNull final RepositoryContext2 context, @NotNull final RefSelectionManager branchInfo) {
        super(parent);
        this.rebaser = rebaser;
        this.context = context;
        this.branchInfo = branchInfo;
        parent.registerAction(this);
    }

    @Override
    protected void execute(@NotNull final LogSelection selection) {
        final CommitInfo commit = Assertions.notNull(selection.getSelectedCommit());
        final RepositoryPath location = selection.getLocation();
        final ProgressMonitor progressMonitor = this.context.getProgressMonitor();
        // Runs before the confirmation, so prepare happens even when the user cancels.
        final RebasePreparation rebasable = this.rebaser.prepare(location);

        if (!ErrorReporter.confirm("Rebase HEAD to Selected Commit", this.buildQuestion(), this.buildWarning(), "Rebase HEAD to", false,
            progressMonitor)) {
            return;
        }

        // HEAD is rebased onto the selected commit's label with a null upstream.
        final Label2 upstream = null;
        final GitRef commitish = GitRef.HEAD;
        final int commitEntryIndex = 1;
        final boolean central = true;
        final TextSourceAdapter adapter = new TextSourceAdapter(commit.getLabel());
        final RebaseOperation rebaseOperation = new RebaseOperation(location, adapter, central, commitish, upstream, rebasable);

        this.context.getTaskQueue().schedule(rebaseOperation, new JobLabel(this.buildTitle()));
    }

    @Override
    protected boolean canRun(@NotNull final LogSelection selection) {
        if (!super.canRun(selection)) {
            return false;
        }

        // Disabled when the selected node is HEAD itself, since HEAD cannot be rebased onto
        // itself.
        final CommitNode branchRef = selection.getSelectedNode(false);
        return branchRef != null && !branchRef.isHead();
    }

    @Override
    public void update() {
        super.update();
        // Rebuilds the title on every update, so it follows the current head branch.
        super.setText(Messages.translate(this.buildTitle()));
    }

    /**
     * For a head branch "main" this gives "Do you want to rebase the latest commits from the
     * branch 'main' onto the selected commit?". With no head branch, "HEAD" is used instead.
     */
    private String buildQuestion() {
        final BranchInfo branch = this.branchInfo.getHead();
        final StringBuilder sb = new StringBuilder();
        sb.append("Do you want to rebase the latest commits from the ");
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

    /**
     * For "main" this gives "Rebase HEAD (main) to". With no head branch, or a short name of
     * "HEAD", it gives "Rebase HEAD to". This avoids showing HEAD twice.
     */
    private String buildTitle() {
        final BranchInfo branch = this.branchInfo.getHead();
        final StringBuilder sb = new StringBuilder();
        sb.append("Rebase HEAD");
        if (branch != null) {
            final String name = branch.getShortName();
            if (!"HEAD".equals(name)) {
                sb.append(" (").append(name).append(')');
            }
        }
        sb.append(" to");
        return sb.toString();
    }
}
