package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The action of a double click or Enter on a file: a modified file is compared with its last
 * committed state, any other file that exists locally is opened in the configured editor.
 */
final class OpenEditorAction extends ActionBase<ChangesModel> {

    @NotNull
    private final OperationFactory editor;
    @NotNull
    private final CompareLauncher launcher;
    @NotNull
    private final Controller controller;

    OpenEditorAction(@NotNull ChangesModel model, @NotNull ComparatorListener conflictSolver, @NotNull OperationFactory editor, @NotNull LogPresenter presenter, @NotNull CompareLauncher launcher, @NotNull Controller controller) {
        super(model);
        this.editor = editor;
        this.launcher = launcher;
        this.controller = controller;
        setName("Open");
        // Registered last, so the model only ever sees this action fully constructed.
        model.addAndRun(this);
    }

    /**
     * Applicable while a single file is selected that is still in the working directory.
     */
    @Override
    protected boolean isApplicable(@NotNull ChangesModel model) {
        if (!super.isApplicable(model)) {
            return false;
        }
        final ChangeEntry change = model.getChange();
        return !change.isEmpty() && change.getStatus() != FileStatus.REMOVED && change.getStatus() != FileStatus.MISSING;
    }

    @Override
    protected void execute(@NotNull ChangesModel model) {
        final ChangeEntry change = model.getChange();
        if (change.getStatus() == FileStatus.MODIFIED) {
            launcher.compare(change.getSource());
            return;
        }
        final ProgressMonitor monitor = controller.getProgressMonitor();
        try {
            final ShellConsumer consumer = editor.create(change.getSource(), monitor);
            if (consumer != null) {
                consumer.accept(monitor);
            }
        } catch (BaseAppException e) {
            ErrorReporter.report("Open", "The file could not be opened.", e.getMessage(), false, monitor);
        }
    }
}
