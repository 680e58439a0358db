package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Opens the Mercurial log window for the file selected in the file table, or else for the
 * directory selected in the directory tree. The log is loaded on the window's job queue.
 */
final class ShowLogAction extends ChangesAction<ChangesModel> {
    @NotNull
    private final RepoSession session;
    @NotNull
    private final ShellSource shellSource;

    ShowLogAction(@NotNull ChangesModel model, @NotNull ResourceProvider controller, @NotNull RepoSession session) {
        super(model, controller);
        this.session = session;
        this.shellSource = controller.getShellSource();
        setName(Labels3.getHistoryLabel());
        model.addAndRun(this);
    }

    @Override
    protected boolean isApplicable(@NotNull ChangesModel model) {
        return super.isApplicable(model) && getTarget(model) != null;
    }

    @Override
    protected void performAction(@NotNull ChangesModel model) {
        getActionContext().getRunner().submit(new LogTask(getTarget(model), session, session, shellSource));
    }

    @Nullable
    private static FileSource getTarget(@NotNull ChangesModel model) {
        if (!model.getChange().isEmpty()) {
            return model.getChange().getSource();
        }
        Object value = model.source.getTreeController().getFocusedValue();
        File root = value instanceof File ? MercurialRepo.findRepoRoot((File)value) : null;
        FilePath path = root != null ? PathUtils.relativize(root, (File)value) : null;
        return path != null ? new FileSource(new LocalRepositoryPath(root), path) : null;
    }
}
