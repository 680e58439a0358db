/*
 * Walks projects through FilteredProjectWalk with a FileMatchFilter over the same ItemFilter, so
 * acceptance, the missing check and removal all consult one model. A project counts as missing
 * when the model does not contain it, and removing a project asks the model to remove the
 * repository and returns the model's answer.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class ExcludeFilterWalk extends FilteredProjectWalk {
    @NotNull private final ItemFilter model;

    /**
     * A null model already fails inside FileMatchFilter's constructor, which runs before this
     * check, with the same message.
     */
    public ExcludeFilterWalk(@NotNull ItemFilter model, ProjectManager projectManager, ProgressMonitor listener) {
        super(new FileMatchFilter(model), listener);
        if (model == null) {
            throw new IllegalArgumentException("model");
        }
        this.model = model;
        setProjectManager(projectManager);
    }

    protected boolean isExcluded(@NotNull RepoEntry2 repo) {
        if (repo == null) {
            throw new IllegalArgumentException("repo");
        }
        return !model.containsNode(repo);
    }

    protected boolean isIncluded(@NotNull RepoEntry2 repo) {
        if (repo == null) {
            throw new IllegalArgumentException("repo");
        }
        return model.removeRepository(repo);
    }

    /**
     * The cast means every project handed to the walk must be a RepoEntry2, or a
     * ClassCastException follows.
     */
    @Override
    protected boolean removeProject(Project project) {
        return isIncluded((RepoEntry2) project);
    }

    @Override
    protected boolean isMissing(Project project) {
        return isExcluded((RepoEntry2) project);
    }
}
