/*
 * Asks the user how to merge and then starts the merge through the owning MergeAction. The
 * question names a commit by its abbreviated id when the target is a TextSourceAdapter, and
 * otherwise a branch by its text. The fastForwardable flag from MergeChecker picks between a
 * three-way choice and a two-button question.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class MergeConfirmation implements ShellConsumer {

    final boolean fastForwardable;

    final MergeChecker step;

    MergeConfirmation(final MergeChecker step, final boolean fastForwardable) {
        this.step = step;
        this.fastForwardable = fastForwardable;
    }

    @Override
    public void accept(@NotNull final ProgressMonitor progressMonitor) {
        final String title = "Merge";
        final String name;
        if (this.step.mergeTarget instanceof TextSourceAdapter) {
            name = "commit " + CommitIds.abbreviate(((TextSourceAdapter) this.step.mergeTarget).getSource());
        } else {
            name = "branch '" + this.step.mergeTarget.getText() + "'";
        }
        final int method;
        final String question = "How to merge from " + name + "?";
        final boolean fastForward;
        final boolean goOn;
        final String[] options;

        // The chosen index sets the flags: 0 gives fastForward, 1 gives goOn, and 2 leaves both
        // false.
        if (this.fastForwardable) {
            options = new String[]{
                "Fast-Forward", "Create Merge-Commit", "Merge to Working Tree"
            };
            method = ErrorReporter.select(title, question,
                "Fast-forward merge means to just move the current branch (HEAD) forward to the selected commit. " + "As an alternative you can create a merge commit or merge to the working " + "tree. In the latter case you can review the changes and later create a " + "merge or normal (squash) commit later.",
                options, 0, this.step.owner.context.getProgressMonitor());
            // A negative index means the dialog was dismissed, so no merge starts.
            if (method < 0) {
                return;
            }
            fastForward = method == 0;
            goOn = method == 1;
        } else {
            method = ErrorReporter.ask(title, question,
                "If there is no conflict, Git can automatically create a merge commit. " + "Alternatively, you can opt to merge just into the working tree and " + "create the merge or normal (squash) commit later.", "Create Merge-Commit",
                "Merge to Working Tree", false, this.step.owner.context.getProgressMonitor());
            // -1 cancels; goOn is true only when ask returns 8, and any other result merges with
            // both flags false.
            if (method == -1) {
                return;
            }
            fastForward = false;
            goOn = method == 8;
        }
        // step.commit holds the repository location and is passed as startMerge's location
        // argument.
        this.step.owner.startMerge(this.step.mergeTarget, fastForward, goOn, this.step.commit);
    }
}
