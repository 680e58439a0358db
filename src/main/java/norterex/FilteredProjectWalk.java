package norterex;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Walks the projects of a project manager. Projects the filter accepts are left alone; every other
 * project that the subclass reports as missing is handed to {@link #removeProject(Project)}.
 */
public abstract class FilteredProjectWalk {
    @NotNull private final ProjectFilter filter;
    private final ProgressMonitor monitor;
    private ProjectManager projectManager;

    protected FilteredProjectWalk(@NotNull ProjectFilter filter, ProgressMonitor monitor) {
        if (filter == null) {
            throw new IllegalArgumentException("filter");
        }
        this.filter = filter;
        this.monitor = monitor;
    }

    public void setProjectManager(ProjectManager projectManager) {
        this.projectManager = projectManager;
    }

    /**
     * Stops at the first project whose removal fails (e.g. the user cancelled).
     */
    public void run(@NotNull ProjectManager projects) {
        if (projects == null) {
            throw new IllegalArgumentException("projects");
        }
        boolean changed = false;
        for (Iterator i = projects.getProjects().iterator(); i.hasNext();) {
            Project project = (Project) i.next();
            if (filter.accepts(project) || !isMissing(project)) {
                continue;
            }
            if (!removeProject(project)) {
                break;
            }
            changed = true;
        }
        if (changed && projectManager != null) {
            projectManager.notifyChanged();
        }
    }

    protected abstract boolean removeProject(Project project);

    protected abstract boolean isMissing(Project project);
}
