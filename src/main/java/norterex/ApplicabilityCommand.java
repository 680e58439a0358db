/*
 * Base for commands on a ChangesModel that are enabled by a test on the selected repositories.
 * checkApplicable runs the inherited check, then isApplicable with the model's selection, view
 * mode and list type. runOn does not apply the command itself but submits an ApplicabilityAction,
 * which reloads the repositories and hands them to a DeferredAction that calls isApplicable again
 * before applyTo. Subclasses are therefore asked twice, once with the model's set and once with
 * the reloaded set.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class ApplicabilityCommand extends ModelCommand<ChangesModel> {
    /**
     * Read by ApplicabilityAction, which passes it to RepositoryRecord.reloadAll.
     */
    final RepoContextFactory repo;

    protected abstract boolean isApplicable(Set records, @NotNull ViewMode mode, @NotNull ListType listType);

    protected abstract void applyTo(Set records, @NotNull ViewMode mode, @NotNull ListType listType);

    protected ApplicabilityCommand(ChangesModel model, CommandRule rule, RepoContextFactory repo) {
        super(model, rule);
        if (model == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (rule == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (repo == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.repo = repo;
    }

    protected final void runOn(@NotNull ChangesModel model) {
        if (model == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The executor runs the reload and re-check, so the command is not applied during this
        // call.
        getContext().getExecutor().submit(new ApplicabilityAction(this, getContext().getShellSource(), model));
    }

    protected final boolean checkApplicable(@NotNull ChangesModel model) {
        if (model == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (!super.checkApplicable(model)) {
            return false;
        }
        final ViewMode mode = model.getMode();
        final ListType type = model.getListType();
        final Set selectedRepos = model.getSelectedRepositories();
        return isApplicable(selectedRepos, mode, type);
    }
}
