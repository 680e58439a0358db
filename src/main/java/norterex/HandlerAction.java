package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the selected file with the program the desktop associates with it.
 */
public final class HandlerAction extends ChangesAction<ChangesModel> {
    private final Handlers handlers;

    public HandlerAction(@NotNull ChangesModel model, @NotNull Handlers handlers, @NotNull ActionContext actionContext) {
        super(model, actionContext);
        this.handlers = handlers;
        setName("Open with Associated Program");
        model.addAndRun(this);
    }

    /**
     * Applicable while a file that exists in the working directory is selected.
     */
    @Override
    protected boolean isApplicable(@NotNull ChangesModel model) {
        if (!super.isApplicable(model)) {
            return false;
        }
        final ChangeEntry change = model.getChange();
        return !change.isEmpty() && change.getStatus() != FileStatus.MISSING && change.getStatus() != FileStatus.REMOVED;
    }

    @Override
    protected void performAction(@NotNull ChangesModel model) {
        final FileSource source = model.getChange().getSource();
        final File file = source.getRepository().resolveFile(source.getPath());
        handlers.open(file, getActionContext().getMonitor());
    }
}
