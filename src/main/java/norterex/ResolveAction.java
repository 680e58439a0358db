package norterex;

import java.util.Collections;

/**
 * Marks the selected conflicting file as resolved.
 */
public final class ResolveAction extends ChangesAction<ChangesModel> {

    public ResolveAction(ChangesModel model, FileCompareTask history, ActionContext actionContext) {
        super(model, actionContext);
        // Registered last, so the model only ever sees this action fully constructed.
        model.addAndRun(this);
    }

    /**
     * Applicable only while the selected change is a conflict.
     */
    @Override
    protected boolean isApplicable(ChangesModel model) {
        if (model == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (!super.isApplicable(model)) {
            return false;
        }
        final ChangeEntry change = model.getChange();
        return !change.isEmpty() && change.getStatus() == FileStatus.CONFLICT;
    }

    @Override
    protected void performAction(ChangesModel model) {
        if (model == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final FileSource file = model.getChange().getSource();
        getActionContext().getRunner().submit(new ResolveCommand(Collections.singletonList(file)),
                                           new JobLabel("Resolve"));
    }
}
