/*
 * Background step of an applicability command: it reloads the model's selected repositories and
 * returns a DeferredAction that repeats the check on the fresh records before applying the
 * command.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

class ApplicabilityAction extends Logs {
    final ChangesModel target;
    final ApplicabilityCommand command;

    ApplicabilityAction(ApplicabilityCommand command, ShellSource source, ChangesModel target) {
        super(source);
        this.command = command;
        this.target = target;
    }

    @Override
    protected ShellConsumer execute(@NotNull ProgressReporter reporter, @NotNull CancelCheck check, @NotNull ProgressMonitor monitor) throws BaseAppException {
        if (reporter == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (check == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (monitor == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        // reloadAll gets the current selection and the command's context factory; nothing is
        // applied here, the returned consumer does that work later with the reloaded set.
        final Set refreshed = RepositoryRecord.reloadAll(target.getSelectedRepositories(), command.repo);
        return new DeferredAction(this, refreshed);
    }


}
