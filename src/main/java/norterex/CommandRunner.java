package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * The application's runner of repository commands, with what they need: the workspace that
 * opens projects and repositories, the event queue, the application services, the projects and
 * the per-repository settings of the application and of the projects.
 */
public final class CommandRunner implements CloneListener {

    private final RepositoryOpener workspace;
    private final EventQueue eventQueue;
    private final AppContext app;
    private final ProjectStore projectStore;
    private final RootSettingsMap repositorySettings;
    private final RootSettingsMap projectRepositorySettings;

    public CommandRunner(@NotNull RepositoryOpener workspace, @NotNull EventQueue eventQueue, @NotNull AppContext app,
                         @NotNull ProjectStore projectStore, @NotNull RootSettingsMap repositorySettings,
                         @NotNull RootSettingsMap projectRepositorySettings) {
        this.workspace = workspace;
        this.eventQueue = eventQueue;
        this.app = app;
        this.projectStore = projectStore;
        this.repositorySettings = repositorySettings;
        this.projectRepositorySettings = projectRepositorySettings;
    }

    /**
     * Asks for the repository to clone and the empty directory to clone it into, clones it off the
     * SWT thread and adds the clone to the roots of the panel's project. Nothing happens when the
     * user cancels either question.
     */
    public void onChange(@NotNull ProjectPanel handler) {
        final ProgressMonitor monitor = handler.getDialogParent();
        final org.eclipse.jface.dialogs.InputDialog sourceDialog = new org.eclipse.jface.dialogs.InputDialog(monitor.getShell(), "Clone", "Repository to clone (URL or path):", "", null);
        if (sourceDialog.open() != org.eclipse.jface.window.Window.OK || sourceDialog.getValue().trim().length() == 0) {
            return;
        }
        final File target = FileChoosers.chooseFile(new File(System.getProperty("user.home")), "Select the empty directory to clone into:", monitor);
        if (target == null) {
            return;
        }
        eventQueue.execute(new HgCloneTask(app, handler, sourceDialog.getValue().trim(), target));
    }
}
