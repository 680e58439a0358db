package norterex;

/**
 * Decides which projects are taken, e.g. when projects are listed or walked.
 */
public abstract class ProjectFilter {

    protected ProjectFilter() {
    }

    protected abstract boolean accepts(Project project);
}
