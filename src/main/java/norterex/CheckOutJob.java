/*
 * Runs a check out in one repository through the Git library, optionally after a hard reset, then
 * asks the listener for a full refresh. runOne takes one of three paths from the spec. With no
 * branch it checks out the commit id, which leaves HEAD detached. With a branch and a tracked
 * remote branch it first creates the local branch from the remote one and then switches to it.
 * With a branch alone it only switches.
 */
package norterex;

import org.eclipse.jgit.api.CreateBranchCommand;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.ResetCommand;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.jetbrains.annotations.NotNull;

/**
 * Checks out what the spec names: a local branch, a new local branch tracking a remote branch,
 * or the commit itself. Local changes can be thrown away first. Afterwards the whole repository
 * is refreshed.
 */
final class CheckOutJob extends RepositoryTask {

  @NotNull
  private final CheckOutSpec spec;
  private final boolean discardChanges;

  public CheckOutJob(@NotNull RepositoryPath repository, @NotNull CheckOutSpec spec, boolean discardChanges) {
    super(repository);
    this.spec = spec;
    this.discardChanges = discardChanges;
  }

  @Override
  protected ShellConsumer runOne(@NotNull FileSource source, @NotNull RepoConnection connection,
      @NotNull OperationOptions options, @NotNull CommitSelectionListener listener,
      @NotNull ProgressReporter progress, @NotNull CancelCheck cancelCheck) throws BaseAppException {
    LOG.debug("Check out " + source + " (" + spec + ";discardChanges=" + discardChanges + ")");
    Git git = new Git(connection.getRepository().getRepository());
    try {
      if (discardChanges) {
        // The hard reset runs before the checkout, so local changes are thrown away before they
        // can stand in the way of the switch.
        git.reset().setMode(ResetCommand.ResetType.HARD).call();
      }
      GitRef branch = spec.getBranch();
      GitRef tracked = spec.getTracked();
      if (branch == null) {
        git.checkout().setName(spec.getCommit().getText()).call();
      } else {
        if (tracked != null) {
          // The branch is created under the short name the user chose, starting at the remote
          // branch's full name, so the checkout below finds it as a local branch.
          git.branchCreate()
              .setName(branch.getShortName())
              .setStartPoint(tracked.getFullName())
              .setUpstreamMode(CreateBranchCommand.SetupUpstreamMode.TRACK)
              .call();
        }
        git.checkout().setName(branch.getFullName()).call();
      }
    } catch (GitAPIException e) {
      // Library errors become the application's GitException, which keeps only the message.
      throw new GitException(e.getMessage());
    } finally {
      // This call is in finally, so the repository is refreshed even when the reset or the
      // checkout failed partway.
      listener.onCommitSelected(source, Phase.FULL, false);
    }
    return null;
  }
}
