/*
 * Runs a branch rename as a repository task. runOne takes the short name of the HeadState's ref
 * and passes it, with the new name, to the ref commands built on the connection under the options'
 * context, then returns no ShellConsumer.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Renames a local branch with git branch -M.
 */
final class RenameBranchTask extends RepositoryTask {

  @NotNull
  private final HeadState branch;
  @NotNull
  private final String newName;

  public RenameBranchTask(@NotNull RepositoryPath repository, @NotNull HeadState branch, @NotNull String newName) {
    super(repository);
    this.branch = branch;
    this.newName = newName;
  }

  @Override
  protected ShellConsumer runOne(@NotNull FileSource source, @NotNull RepoConnection connection,
      @NotNull OperationOptions options, @NotNull CommitSelectionListener listener,
      @NotNull ProgressReporter progress, @NotNull CancelCheck cancelCheck) throws BaseAppException {
    // Logs the full ref, while the rename below uses only its short name.
    LOG.debug("Rename branch " + branch.getRef() + " to " + newName + " in " + source);
    new GitRefCommands(connection).renameBranchTo(branch.getRef().getShortName(), newName, options.getContext());
    return null;
  }
}
