/*
 * Cherry-picks the given commits in one repository through CherryPickCommand, passing on the
 * optional mainline parent and the commit flag unchanged. Git's output is logged to the context of
 * the operation options. Whether or not git fails, the listener is then asked for a full refresh.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Cherry-picks the commits, in list order, into the working tree, committing each one when asked,
 * then refreshes the repository.
 */
final class CherryPickTask extends RepositoryTask {

  @NotNull
  private final List commits;
  @Nullable
  private final Integer parentIndex;
  private final boolean commit;

  CherryPickTask(@NotNull RepositoryPath repository, @NotNull List commits, @Nullable Integer parentIndex,
                 boolean commit, @NotNull OutputSink context) {
    super(repository);
    if (commits == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (context == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    }
    this.commits = commits;
    this.parentIndex = parentIndex;
    this.commit = commit;
  }

  @Override
  protected ShellConsumer runOne(@NotNull FileSource source, @NotNull RepoConnection connection,
      @NotNull OperationOptions options, @NotNull CommitSelectionListener listener,
      @NotNull ProgressReporter progress, @NotNull CancelCheck cancelCheck) throws BaseAppException {
    LOG.info("Cherry-picking " + source + " (commits=" + commits + ";commit=" + commit + ")");
    try {
      // parentIndex stays 1-based, as git counts parents. Null passes no -m, which git requires
      // when a picked commit is a merge.
      new CherryPickCommand(connection).cherryPick(commits, parentIndex, commit, options.getContext());
    }
    finally {
      // Refreshed also after a conflict, which leaves the working tree changed.
      listener.onCommitSelected(source, Phase.FULL, false);
    }
    // No shell consumer is returned, because the command has already run by this point.
    return null;
  }
}
