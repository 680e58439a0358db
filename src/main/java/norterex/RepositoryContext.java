/*
 * Adapts a RepositoryModel and a ProjectView to OutputSink. The model supplies the DetailsSettings
 * and the branch data, and the view supplies the progress monitor. getBranchData loads anew on
 * every call, passing the view's monitor.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class RepositoryContext implements OutputSink {
    final RepositoryModel source;
    final ProjectView context;
    final ProjectController owner;

    RepositoryContext(ProjectController owner, RepositoryModel source, ProjectView context) {
        this.owner = owner;
        this.source = source;
        this.context = context;
    }

    @NotNull
    public DetailsSettings getExecutor() {
        final DetailsSettings result = source.getRepository();
        return result;
    }

    @NotNull
    public ProgressMonitor getSettings() {
        final ProgressMonitor result = context.getSettings();
        return result;
    }

    @NotNull
    public LogSource getBranchData() {
        final LogSource result = source.loadBranchData(false, getSettings());
        return result;
    }
}
