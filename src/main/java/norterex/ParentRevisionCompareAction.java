package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Compares the selected changed file with its parent revision, the revision the working directory
 * is based on, in the compare view of the window.
 */
public final class ParentRevisionCompareAction extends ChangesAction<ChangesModel> {

    @NotNull
    private final ResourceProvider context;

    public ParentRevisionCompareAction(@NotNull ChangesModel model, @NotNull FileCompareTask settings, @NotNull ResourceProvider context) {
        super(model, context);
        this.context = context;
        setName("Compare with Parent");
        // Registered last, so the model only ever sees this action fully constructed.
        model.addAndRun(this);
    }

    /**
     * Applicable only while the selected change is a modified file, which has a parent revision to
     * compare with.
     */
    @Override
    protected boolean isApplicable(@NotNull ChangesModel model) {
        if (!super.isApplicable(model)) {
            return false;
        }
        final ChangeEntry change = model.getChange();
        return !change.isEmpty() && change.getStatus() == FileStatus.MODIFIED;
    }

    @Override
    protected void performAction(@NotNull ChangesModel model) {
        context.getDispatcher().dispatch(new CompareWorkingDirWithHead(model.getChange().getSource(), context.getComparator()));
    }
}
