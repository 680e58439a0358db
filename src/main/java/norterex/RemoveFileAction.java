package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * For the selected repository of a project whose working copy is gone, offers to point the project
 * at the repository's new location or to remove the repository from the project. The directory
 * chosen last is kept in the file holder and offered first the next time.
 */
public abstract class RemoveFileAction<T extends RepositoryPath> extends ActionBase<ChangesModel> {
    @NotNull
    private final SetFilter filter;
    @NotNull
    private final FileHolder holder;
    @NotNull
    private final ProgressMonitor monitor;

    protected RemoveFileAction(@NotNull ChangesModel model, @NotNull SetFilter filter, @NotNull FileHolder holder, @NotNull ProgressMonitor monitor) {
        super(model);
        this.filter = filter;
        this.holder = holder;
        this.monitor = monitor;
    }

    /**
     * Whether the repository's working copy counts as gone.
     */
    protected abstract boolean matchesChanged(@NotNull T record);

    @Override
    protected boolean isApplicable(@NotNull ChangesModel model) {
        if (!super.isApplicable(model)) {
            return false;
        }
        final T record = selectedRecord(model);
        return model.getProject() != null && record != null && matchesChanged(record);
    }

    @Override
    protected void execute(@NotNull ChangesModel model) {
        final T record = Assertions.notNull(selectedRecord(model));
        final RootPathsHolder rootPathsHolder = Assertions.notNull(model.getProject()).getRootHolder();
        final File directory = record.getDirectory();
        // Works on a copy, so the stored root paths change only through setRootPaths below.
        final List<File> paths = new ArrayList<File>(rootPathsHolder.getRootPaths().getPaths());
        final int choice = ErrorReporter.confirm("Missing Repository", "The repository '" + directory.getPath() + "' does not exist anymore.",
                "If the repository has been relocated, select its new location. Otherwise it can be removed from the project.",
                "Relocate...", "Remove", true, monitor);
        if (choice == ErrorReporter.FIRST) {
            File newFile;
            // Asks again while the chosen directory is already a root path. Cancel (null) returns
            // with nothing changed.
            do {
                final File start = holder.getFile();
                newFile = FileChoosers.chooseFile(start != null ? start : directory, "If the repository has been relocated, select its new location.", monitor);
                if (newFile == null) {
                    return;
                }
            } while (paths.contains(newFile));
            holder.setFile(newFile);
            CollectionUtil.replaceEntry(directory, newFile, paths);
            rootPathsHolder.setRootPaths(new PathList2(paths));
            filter.filter(Collections.singleton(newFile));
        }
        else if (choice == ErrorReporter.SECOND) {
            paths.remove(directory);
            rootPathsHolder.setRootPaths(new PathList2(paths));
            filter.filter(Collections.emptySet());
        }
    }

    /**
     * The selected repository when it is one of the handled kind; null otherwise.
     */
    private T selectedRecord(@NotNull ChangesModel model) {
        final Object repository = model.getRepository();
        if (!(repository instanceof RepositoryPath)) {
            return null;
        }
        return (T) repository;
    }
}
