package norterex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Runs a planned push: `git push` once per repository, to the item's remote, with each pushed
 * commit going to its branch there. The repositories are refreshed afterwards.
 */
final class PushRunnable implements QueuedCommand {
  private static final Logger3 LOG = LoggerFactory.getLogger("norterex.git.operation");

  @NotNull
  private final PushRequest request;

  PushRunnable(@NotNull PushRequest request) {
    this.request = request;
  }

  @NotNull
  public Set getPaths() {
    Set paths = new HashSet();
    for (Iterator i = request.getItems().iterator(); i.hasNext();) {
      paths.add(((PushItem) i.next()).getRepository().getDirectory());
    }
    return paths;
  }

  /**
   * The first failing push ends the run; the repositories pushed before keep their push.
   */
  public ShellConsumer run(Object target, @NotNull ProgressCallback callback, @NotNull CommitSelectionListener listener,
      @NotNull ProgressReporter progress, @NotNull CancelCheck cancel) throws BaseAppException {
    RepositoryFilter repositories = (RepositoryFilter) target;
    for (Iterator i = request.getItems().iterator(); i.hasNext();) {
      PushItem item = (PushItem) i.next();
      Remote remote = (Remote) Assertions.check(item.getRemote().getRemote());
      List<String> args = new ArrayList<String>();
      args.add("--progress");
      if (item.getRevisions().isForce()) {
        args.add("--force");
      }
      // A new branch on the remote becomes the upstream of the local branch.
      if (item.isPublish()) {
        args.add("--set-upstream");
      }
      for (Iterator a = request.getExtraArgs().iterator(); a.hasNext();) {
        args.add((String) a.next());
      }
      args.add(remote.getName());
      for (Iterator r = item.getRevisions().getRevisions().entrySet().iterator(); r.hasNext();) {
        Map.Entry entry = (Map.Entry) r.next();
        ChangeDiff destination = (ChangeDiff) entry.getValue();
        TextSource2 source = (TextSource2) entry.getKey();
        args.add(destination != null ? source.getText() + ":" + destination.getRemoteRef() : source.getText());
      }
      LOG.info("Push " + item.getRepository() + " " + args);
      RepoConnection connection = repositories.open(item.getRepository());
      try {
        // The remote's URL selects the credentials git asks for through the askpass helper.
        new GitRefCommands(connection).runGit("push", args, new GitMessageHandler(callback.commandLog()), "", remote.getUrl().toString(), new ProgressLineParser[0]);
      } finally {
        connection.close();
      }
      listener.onCommitSelected(new FileSource(item.getRepository(), FilePath.ROOT), Phase.REFRESH, false);
    }
    return null;
  }
}
