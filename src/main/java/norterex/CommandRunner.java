package norterex;

import java.io.File;
import java.util.Collections;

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
     * Runs the clone wizard for a Mercurial repository, clones it off the SWT thread and adds the
     * clone to the roots of the panel's project or opens it as a new project, as the wizard says.
     */
    public void onChange(@NotNull ProjectPanel handler) {
        final ProgressMonitor monitor = handler.getDialogParent();
        final PersistentTree settings = app.getProfile().getPersistentTree();
        final CloneWizard wizard = new CloneWizard(Collections.singletonList(RepositoryType.HG), handler.getProject(), app.getSettings(),
                settings.getRepositoryPreferences(), settings.getGitSettings(), app.createSessionTask(monitor), app.getEnvironment(),
                app.getProfile().getLicenseSource(), monitor);
        final File target = wizard.open() ? wizard.getTarget() : null;
        if (target == null) {
            return;
        }
        eventQueue.execute(new HgCloneTask(app, handler, wizard.getSource().toString(), target, wizard.isOpenInCurrentProject() ? null : workspace,
                wizard.getProjectName()));
    }
}
