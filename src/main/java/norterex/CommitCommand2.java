/*
 * A per-file command that commits with the branch-closing option for a stored branch name, then
 * reports the source as selected.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class CommitCommand2 extends PerFileCommand {
  private final String branch;

  public CommitCommand2(@NotNull RepositoryPath path, @NotNull String branch) {
    super(path);
    this.branch = branch;
  }

  /**
   * For each source it logs the source, makes a fresh command set from the context, and commits to
   * the options' target while closing the stored branch. The listener is notified with the default
   * phase only after the commit returns without throwing.
   */
  @Override
  protected void runOne(@NotNull FileSource source, @NotNull RepoContext ctx, @NotNull CommandOptions commands,
                        @NotNull CommitSelectionListener listener, @NotNull ProgressReporter progress, @NotNull CancelCheck cancel) throws BaseAppException {
    Console.log("Commit " + source);
    HgCommands commitCommands = ctx.createCommands();
    commitCommands.commitCloseBranch(branch, commands.getTarget(), progress, cancel);
    listener.onCommitSelected(source, Phase.DEFAULT, false);
  }
}
