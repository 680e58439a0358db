/*
 * Runs a clean update of the repository's working copy as one per-file command step, then tells
 * the listener the file is done with a full refresh. The update gets a null revision source and
 * only the target from the options, and the listener is called only after update returns without
 * throwing.
 */
package norterex;

public class CleanUpdateCommand extends PerFileCommand {

    public CleanUpdateCommand(RepositoryPath repository){
        super(repository);

        // This check runs after super(repository), so the superclass constructor has already been
        // handed a null before this throws.
        if (repository == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }

    @Override
    protected void runOne(FileSource file, RepoContext context, CommandOptions options,
            CommitSelectionListener listener, ProgressReporter progress, CancelCheck cancel) throws BaseAppException {
        if (file == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (context == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (options == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (progress == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        if (cancel == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }

        context.createCommands().update(UpdateMode.CLEAN, null, options.getTarget(), progress, cancel);
        listener.onCommitSelected(file, Phase.FULL, false);
    }
}
