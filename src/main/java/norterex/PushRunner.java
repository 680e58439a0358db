package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Pushes the refs of one ref spec to a remote with `git push`, in the working tree of the
 * connection it runs on.
 */
final class PushRunner implements PostCommitHook {
  @NotNull
  private final Remote remote;
  @NotNull
  private final RefSpecWrapper refSpec;
  private final boolean force;

  PushRunner(@NotNull Remote remote, @NotNull RefSpecWrapper refSpec, boolean force) {
    this.remote = remote;
    this.refSpec = refSpec;
    this.force = force;
  }

  public void run(@NotNull RepoConnection connection, @NotNull OperationOptions options, @NotNull ProgressReporter progress,
                  @NotNull CancelCheck cancel) throws BaseAppException {
    List<String> args = new ArrayList<String>();
    if (force) {
      args.add("--force");
    }
    args.add(remote.getName());
    args.add(refSpec.asString());
    new GitRefCommands(connection).runGit("push", args, options.getContext());
    progress.setProgress(1L, 1L);
  }
}
