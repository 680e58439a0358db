package norterex;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Puts the selected untracked file under version control.
 */
public final class AddAction extends ChangesAction<ChangesModel> {

    public AddAction(@NotNull ChangesModel model, @NotNull FileCompareTask history, @NotNull ActionContext actionContext) {
        super(model, actionContext);
        setName("Add");
        // Registered last, so the model only ever sees this action fully constructed.
        model.addAndRun(this);
    }

    /**
     * Applicable only while the selected change is an untracked file.
     */
    @Override
    protected boolean isApplicable(@NotNull ChangesModel model) {
        if (!super.isApplicable(model)) {
            return false;
        }
        final ChangeEntry change = model.getChange();
        return !change.isEmpty() && change.getStatus() == FileStatus.UNTRACKED;
    }

    @Override
    protected void performAction(@NotNull ChangesModel model) {
        final FileSource file = model.getChange().getSource();
        getActionContext().getRunner().submit(new AddFilesCommand(Collections.singletonList(file)), new JobLabel("Add"));
    }

    /**
     * Adds the files, one add call per repository.
     */
    static final class AddFilesCommand extends GroupedCommand {
        AddFilesCommand(Collection files) {
            super(files);
        }

        @Override
        protected void runGroup(List list, RepoContext context, CommandOptions options,
            MarkSink sink, ProgressReporter progress, CancelCheck cancel) throws BaseAppException
        {
            LOG.debug("Add " + list);
            context.createCommands().add(list, options.getTarget(), progress);
            sink.acceptAll(list, Phase.DEFAULT, false);
        }
    }
}
