/*
 * Gives actions access to one ProjectPanel's services. Its command set serves as selection model,
 * executor, runner and dispatcher, and its progress model as shell source and monitor source. Its
 * settings, layout state and repo session supply the open policy, the compare view and the open
 * options.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class ResourceProvider extends ActionContext implements Controller, Services, ListenerContext {
    final ProjectPanel panel;

    ResourceProvider(ProjectPanel p0) {
        this.panel = p0;
    }

    @Override
    public SelectionSource getSelectionModel() {
        // The field is read on every call, so a command set replaced later in the panel is picked
        // up; null throws IllegalStateException.
        final PanelCommandSet selectionModel = this.panel.selectionModel;
        if (selectionModel == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return selectionModel;
    }

    @Override
    public ShellSource getShellSource() {
        final ProgressModel progressModel = this.panel.progressModel;
        if (progressModel == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return progressModel;
    }

    @Override
    public ProgressMonitor getProgressMonitor() {
        // Asks the progress model for its current monitor on every call.
        final ProgressMonitor monitor = this.panel.progressModel.get();
        if (monitor == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return monitor;
    }

    /**
     * The panel's command set runs the commands of the actions.
     */
    @NotNull
    @Override
    public TaskQueue getExecutor() {
        return this.panel.selectionModel;
    }

    @NotNull
    @Override
    public Dispatcher getDispatcher() {
        return this.panel.selectionModel;
    }

    /**
     * The compare view of the panel's presenter; a new one on every call.
     */
    @NotNull
    public ComparatorAction getComparator() {
        return this.panel.layoutState.getResolveFileCommand();
    }

    @Override
    public ProgressMonitor getMonitor() {
        // Returns the same monitor as getProgressMonitor, including its null check.
        return getProgressMonitor();
    }

    @NotNull
    @Override
    public TaskQueue getRunner() {
        // Returns the same object as getExecutor, the panel's command set.
        return getExecutor();
    }

    /**
     * The program comes from the directory tool of the project's settings.
     */
    @NotNull
    @Override
    public OpenPolicy getOpenPolicy() {
        return new OpenPolicy(new ExternalOpener(this.panel.getProjectContext().getPersistentTree().getLayoutSettings().getTableLayouts().getDirectoryTable()));
    }

    @NotNull
    @Override
    public EventQueue getOpenOptions() {
        // The open options come from the environment of the repo session's Hg context.
        return this.panel.repoSession.getHgContext().getEnvironment();
    }
}
