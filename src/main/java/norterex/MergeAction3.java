/*
 * Defines a Merge action on a changes model. It applies only when the model has a repository, asks
 * the user to confirm, then submits a per-file command to the context's runner. The nested command
 * runs the hg merge for each target and reports each one to the sink with Phase.FULL.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Merges the other head into the working directory of the selected repository. Conflicts are left
 * in the files, marked, for the user to resolve.
 */
public final class MergeAction3 extends ChangesAction<ChangesModel> {

    public MergeAction3(@NotNull ChangesModel model, @NotNull LogPresenter logPresenter, @NotNull FileCompareTask history, @NotNull ActionContext actionContext) {
        super(model, actionContext);
        setName("Merge");
        model.addAndRun(this);
    }

    @Override
    protected boolean isApplicable(@NotNull ChangesModel model) {
        return super.isApplicable(model) && model.getRepository() != null;
    }

    @Override
    protected void performAction(@NotNull ChangesModel model) {
        // isApplicable has already required a non-null repository; the cast expects a
        // RepositoryRecord and throws ClassCastException for any other kind.
        final RepositoryPath repository = (RepositoryRecord)model.getRepository();
        final ActionContext context = getActionContext();
        if (!ErrorReporter.confirm("Merge", "Do you want to merge the other head into '" + repository.getDirectory().getName() + "'?",
                                   "Conflicting changes will be marked in the files.", "Merge", false, context.getMonitor())) {
            return;
        }
        context.getRunner().submit(new MergeHeadCommand(repository), new JobLabel("Merge"));
    }

    static final class MergeHeadCommand extends PerFileCommand {
        MergeHeadCommand(@NotNull RepositoryPath repository) {
            super(repository);
        }

        @Override
        protected void runOne(FileSource target, RepoContext context, CommandOptions options, CommitSelectionListener sink,
                              ProgressReporter reporter, CancelCheck check) throws BaseAppException {
            LOG.debug("Merge " + target);
            // A null label lets hg pick the other head.
            context.createCommands().merge(null, false, options.getTarget(), reporter, check);
            // Reached only after merge returns normally; a thrown BaseAppException skips the
            // report for this target.
            sink.onCommitSelected(target, Phase.FULL, false);
        }
    }
}
