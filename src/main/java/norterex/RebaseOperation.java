package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Rebases the commits of commitish onto target with the git executable: "git rebase target
 * [commitish]", or with an upstream "git rebase --onto target upstream [commitish]"; HEAD is left
 * out, so its branch moves. Afterwards the whole repository is refreshed.
 */
final class RebaseOperation extends RepositoryTask {

    @NotNull
    private final TextSource2 target;
    private final boolean central;
    @NotNull
    private final GitRef commitish;
    @Nullable
    private final Label2 upstream;
    @NotNull
    private final RebasePreparation preparation;

    public RebaseOperation(@NotNull RepositoryPath repository, @NotNull TextSource2 target, boolean central,
            @NotNull GitRef commitish, @Nullable Label2 upstream, @NotNull RebasePreparation preparation) {
        super(repository);
        this.target = target;
        this.central = central;
        this.commitish = commitish;
        this.upstream = upstream;
        this.preparation = preparation;
    }

    @Override
    protected ShellConsumer runOne(@NotNull FileSource source, @NotNull RepoConnection connection,
            @NotNull OperationOptions options, @NotNull CommitSelectionListener listener,
            @NotNull ProgressReporter progress, @NotNull CancelCheck cancelCheck) throws BaseAppException {
        LOG.info("Rebase " + source + " (target=" + target + ";commitish=" + commitish + ";upstream=" + upstream + ")");
        try {
            // HEAD is rebased as the branch it is on: "git rebase target HEAD" would detach it.
            new RebaseCommand(connection).mergeInto(GitRef.HEAD.equals(commitish) ? null : commitish, upstream, target, options.getContext());
        } finally {
            // Also after a rebase that stopped on a conflict, the view shows the new state.
            listener.onCommitSelected(source, Phase.FULL, false);
        }
        return null;
    }
}
