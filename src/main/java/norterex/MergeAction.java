package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An action to merge the selected commit into the working tree.
 */
final class MergeAction extends SelectionAction<LogSelection> {

    private final DetailsSettings target;
    final RepositoryContext2 context;
    private final boolean confirm;
    final RepositoryFilter repository;
    private final OutputSink mergeOptions;

    public MergeAction(final LogSelection parent,
                       final RepositoryFilter repository,
                       final DetailsSettings target,
                       final RepositoryContext2 context,
                       final boolean confirm,
                       @NotNull final OutputSink mergeOptions) {
        super(parent);

        this.target = target;
        this.context = context;
        this.confirm = confirm;
        this.repository = repository;
        this.mergeOptions = mergeOptions;
        // Registration is the last constructor step, so any callback from the selection sees every
        // field already set.
        parent.registerAction(this);
    }

    @Override
    protected boolean canRun(@NotNull final LogSelection selection) {
        if (!super.canRun(selection)) {
            return false;
        }

        // execute relies on this check: it asserts the selected node, and that node's commit id,
        // are non-null.
        return selection.getSelectedNode(false) != null;
    }

    @Override
    protected void execute(@NotNull final LogSelection selection) {
        final RepositoryPath location = selection.getLocation();
        final CommitNode branchRef = Assertions.notNull(selection.getSelectedNode(false));
        final Label2 sha = Assertions.notNull(branchRef.getCommitId());
        final TextSource2 mergeTarget = MergeAction2.toMergeTarget(branchRef);

        // With confirm on, only the property-loss check and an optional confirmation run, then a
        // plain merge starts. FALSE aborts, null asks the user, and TRUE merges without asking.
        // Without confirm, MergeChecker runs in the background and the user chooses the merge kind
        // afterwards.
        if (this.confirm) {
            final Boolean propertyLossAllowed = MergePropertyLossChecker.checkPropertyLoss(location, sha, false, this.repository, this.target,
                this.context.getProgressMonitor());
            if (Boolean.FALSE.equals(propertyLossAllowed)) {
                return;
            }
            if (propertyLossAllowed == null) {
                if (!ErrorReporter.confirm("Merge", "Do you want to perform the merge?", "The selected revisions(s) will be merged to the working tree.", "Merge",
                    false, this.context.getProgressMonitor())) {
                    return;
                }
            }

            final boolean fastForward = false;
            final boolean goOn = false;
            this.startMerge(mergeTarget, fastForward, goOn, location);
        } else {
            this.context.getTaskQueue().enqueue(new MergeChecker(this, location, mergeTarget, sha));
        }
    }

    /**
     * Shared by execute and MergeConfirmation. It queues the merge instead of running it on the
     * calling thread.
     */
    void startMerge(@NotNull final TextSource2 mergeTarget, final boolean fastForward, final boolean b, final RepositoryPath location) {
        final MergeOperation mergeOperation = new MergeOperation(location, mergeTarget, fastForward, b, this.mergeOptions);
        this.context.getTaskQueue().schedule(mergeOperation, new JobLabel("Merge"));
    }
}
