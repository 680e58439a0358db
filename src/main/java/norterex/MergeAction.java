/*
 * Merges the ref selected in the commit list into the working tree. The action is enabled only
 * while a ref is selected. With confirm set, it checks for property loss, may ask the user, then
 * starts a plain merge at once. Without it, a MergeChecker is queued to test reachability, and
 * MergeConfirmation asks how to merge. Both paths end in startMerge, which submits a
 * MergeOperation to the task queue.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An action to merge the selected commit into the working tree.
 */
final class MergeAction extends ActionBase<CommitSelection> {

    private final DetailsSettings target;
    final RepositoryContext2 context;
    private final boolean confirm;
    final RepositoryFilter repository;
    private final OutputSink mergeOptions;

    public MergeAction(final CommitSelection parent,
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
        // Registers itself with the selection passed in.
        parent.add(this);
    }

    @Override
    protected boolean canRun(@NotNull final CommitSelection selection) {
        if (!super.canRun(selection)) {
            return false;
        }

        // execute relies on this check when it asserts that the selected ref is non-null.
        return selection.getSelectedRef(false) != null;
    }

    @Override
    protected void execute(@NotNull final CommitSelection selection) {
        final RepositoryPath location = selection.getRepository();
        final RefView branchRef = (RefView) Assertions.notNull(selection.getSelectedRef(false));
        final Label2 sha = Assertions.notNull(branchRef.getCommit());
        final TextSource2 mergeTarget = MergeAction2.selectMergeSource(branchRef);

        if (this.confirm) {
            final Boolean propertyLossAllowed = MergePropertyLossChecker.checkPropertyLoss(location, sha, false, this.repository, this.target,
                this.context.getProgressMonitor());
            // FALSE stops without merging, null leaves the choice to a confirm dialog, and TRUE
            // goes on without asking.
            if (Boolean.FALSE.equals(propertyLossAllowed)) {
                return;
            }
            if (propertyLossAllowed == null) {
                if (!ErrorReporter.confirm("Merge", "Do you want to perform the merge?", "The selected revisions(s) will be merged to the working tree.", "Merge",
                    false, this.context.getProgressMonitor())) {
                    return;
                }
            }

            // This path never fast-forwards and passes false as the second flag.
            final boolean fastForward = false;
            final boolean goOn = false;
            this.startMerge(mergeTarget, fastForward, goOn, location);
        } else {
            // The selected ref's commit goes to the checker as its branch label, and its result
            // comes back through MergeConfirmation into startMerge.
            this.context.getTaskQueue().enqueue(new MergeChecker(this, location, mergeTarget, sha));
        }
    }

    void startMerge(@NotNull final TextSource2 mergeTarget, final boolean fastForward, final boolean b, final RepositoryPath location) {
        final MergeOperation mergeOperation = new MergeOperation(location, mergeTarget, fastForward, b, this.mergeOptions);
        // Submitted with the job label "Merge".
        this.context.getTaskQueue().submit(mergeOperation, new JobLabel("Merge"));
    }
}
