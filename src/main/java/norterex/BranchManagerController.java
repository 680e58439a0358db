package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Fills the branch manager's tables from the refs of the repository: start reads the branches,
 * remote branches and tags in the background and hands the rows to the view, which shows itself
 * busy meanwhile. stop drops the result of a load still running. Both run on the SWT thread.
 */
final class BranchManagerController {
  static final Logger3 LOG = LoggerFactory.getLogger("norterex.branch.manager");

  @NotNull
  private final GitRepository repository;
  @NotNull
  private final BranchManagerView view;
  @NotNull
  private final BranchContext context;
  /**
   * Counts the loads; a result is shown only while no later start or stop has happened.
   */
  private int generation;

  BranchManagerController(@NotNull GitRepository repository, @NotNull BranchManagerView view, @NotNull BranchContext context) {
    this.repository = repository;
    this.view = view;
    this.context = context;
  }

  public void start() {
    SwtThread.checkSwtThread();
    final int load = ++generation;
    view.setBusy(true);
    Thread thread = new Thread(new Runnable() {
      public void run() {
        List items = null;
        BaseAppException failure = null;
        try {
          items = loadItems();
        } catch (BaseAppException e) {
          LOG.error(e.getMessage(), e);
          failure = e;
        }
        final List result = items;
        final BaseAppException error = failure;
        context.getDialogs().runWithShell(new ShellConsumer() {
          public void accept(@NotNull ProgressMonitor monitor) {
            if (load != generation) {
              return;
            }
            view.setBusy(false);
            if (error != null) {
              ErrorReporter.showError(error, true, monitor);
            } else {
              view.setBranches(result);
            }
          }
        });
      }
    }, "BranchManager-" + repository.getName());
    thread.setDaemon(true);
    thread.start();
  }

  public void stop() {
    SwtThread.checkSwtThread();
    generation++;
  }

  /**
   * One row per branch, remote branch and tag. The current branch is marked tracked, remote HEAD
   * refs are hidden; branches carry their configured upstream.
   */
  @NotNull
  private List loadItems() throws BaseAppException {
    LocalRepository local = repository.getLocalRepository();
    String currentBranch;
    try {
      currentBranch = local.getRepository().getFullBranch();
    } catch (IOException e) {
      throw new BaseAppException(e);
    }
    RepositoryConfig config = repository.getRemotes();
    List items = new ArrayList();
    for (Iterator i = new RepoRefSnapshot(local).getRefs().iterator(); i.hasNext();) {
      HeadState state = (HeadState) i.next();
      GitRef ref = state.getRef();
      CommitInfo2 commit = local.getCommitInfo(state.getCommit());
      Referable upstream = ref.isBranch() ? config.getTrackingEntry(ref) : null;
      boolean tracked = ref.isBranch() && ref.getFullName().equals(currentBranch);
      boolean hidden = ref.isRemoteHead();
      items.add(new BranchItem(state, commit, upstream != null ? upstream.getReference() : null, null, tracked, hidden));
    }
    return items;
  }
}
