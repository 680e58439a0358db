package norterex;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Gives up the merge of the selected conflicting file: after confirmation the file is reverted to
 * its state before the merge.
 */
public final class ConflictAction extends ChangesAction<ChangesModel> {

    public ConflictAction(@NotNull ChangesModel model, @NotNull ActionContext actionContext) {
        super(model, actionContext);
        setName("Revert Conflict");
        model.addAndRun(this);
    }

    /**
     * Applicable only while the selected change is a conflict.
     */
    @Override
    protected boolean isApplicable(@NotNull ChangesModel model) {
        if (!super.isApplicable(model)) {
            return false;
        }
        final ChangeEntry change = model.getChange();
        return !change.isEmpty() && change.getStatus() == FileStatus.CONFLICT;
    }

    @Override
    protected void performAction(@NotNull ChangesModel model) {
        final FileSource file = model.getChange().getSource();
        if (!ErrorReporter.confirm("Revert Conflict", "Do you want to revert '" + file.getPath() + "'?",
                                   "The merged content of the file will be lost.", "Revert", true,
                                   getActionContext().getMonitor())) {
            return;
        }
        getActionContext().getRunner().submit(new RevertFilesCommand(Collections.singletonList(file)), new JobLabel("Revert"));
    }

    /**
     * Reverts the files to the working directory's parent revision, one revert call per repository.
     */
    static final class RevertFilesCommand extends GroupedCommand {
        RevertFilesCommand(Collection files) {
            super(files);
        }

        @Override
        protected void runGroup(List list, RepoContext context, CommandOptions options,
            MarkSink sink, ProgressReporter progress, CancelCheck cancel) throws BaseAppException
        {
            LOG.debug("Revert " + list);
            context.createCommands().revert(list, context.getRepo().getWorkingRevision(), options.getTarget(), progress);
            sink.acceptAll(list, Phase.DEFAULT, false);
        }
    }
}
