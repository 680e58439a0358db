/*
 * A RemoveFileAction over repository records whose matching rule keeps only records with status
 * RepoValidity.MISSING; the operation hands itself to the model once it is built.
 */
package norterex;

public final class ChangedFilesOperation extends RemoveFileAction<RepositoryRecord> {
    public ChangedFilesOperation(ChangesModel model, SetFilter filter, FileHolder holder, ProgressMonitor monitor) {
        super(model, filter, holder, monitor);
        if (model == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (filter == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (holder == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (monitor == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }

        // Reached only after every argument check has passed, so a null argument throws before
        // addAndRun is called with this operation.
        model.addAndRun(this);
    }

    @Override
    protected boolean matchesChanged(RepositoryRecord record) {
        return record.getStatus() == RepoValidity.MISSING;
    }
}
