package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adds a Mercurial tag to a revision of the repository (hg tag).
 */
public final class HgTagCommand extends PerFileCommand {
    @NotNull
    private final String name;
    @Nullable
    private final String revision;
    @Nullable
    private final String message;
    private final boolean force;

    public HgTagCommand(@NotNull RepositoryPath repository, @NotNull String name, @Nullable String revision, @Nullable String message, boolean force) {
        super(repository);
        if (name == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.name = name;
        this.revision = revision;
        this.message = message;
        this.force = force;
    }

    @Override
    protected void runOne(FileSource file, RepoContext context, CommandOptions options,
            CommitSelectionListener listener, ProgressReporter progress, CancelCheck cancel) throws BaseAppException {
        LOG.debug("Tag " + file + " (name=" + name + ";revision=" + revision + ";force=" + force + ")");
        context.createCommands().tag(name, revision, message, force, options.getTarget(), cancel);
        listener.onCommitSelected(file, Phase.FULL, false);
    }
}
