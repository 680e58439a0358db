package norterex;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The pull and fetch actions of a Git project window, on the repository of the selected view. Pull
 * offers its remotes in the pull dialog (merge or rebase as the tracked branch says, or only fetch,
 * optionally updating submodules); fetch fetches from the remote findOriginMap picks. Either runs
 * as a RemoteFetchAction on the window's task queue.
 */
public final class PullTask extends RepositoryAction {
  private final boolean fetchOnly;
  @NotNull
  private final OutputSink output;
  @NotNull
  private final StatusHandler statusHandler;
  @NotNull
  private final PullOptions options;

  public PullTask(@NotNull OperationRequest request, @NotNull RepositoryContext2 context, @NotNull RepositoryFilter repositories,
                  boolean fetchOnly, @NotNull OutputSink output, @NotNull StatusHandler statusHandler, @NotNull PullOptions options) {
    super(request, context, repositories);
    this.fetchOnly = fetchOnly;
    this.output = output;
    this.statusHandler = statusHandler;
    this.options = options;
    request.addAndRun(this);
  }

  @Override
  protected boolean isApplicableTo(Object request) {
    return ((OperationRequest) request).getSelection().getView() != null;
  }

  @Override
  protected boolean isApplicable(Set set, Selection selection) {
    return set.size() == 1 && !((GitRepository) set.iterator().next()).getRemotes().getRemotes().isEmpty();
  }

  @Override
  protected void perform(Set set, Selection selection) {
    ProgressMonitor monitor = context.getProgressMonitor();
    Map remotes = fetchOnly ? PullOperation.findOriginMap(set, monitor, PullMessages.pullLabel()) : null;
    if (fetchOnly && remotes == null) {
      return;
    }
    boolean merge = false;
    boolean updateSubmodules = false;
    boolean initSubmodules = false;
    if (!fetchOnly) {
      GitConfigFile config;
      try {
        config = GitConfigFile.open(((GitRepository) set.iterator().next()).getDirectory());
      } catch (BaseAppException e) {
        config = null;
      }
      PullDialog dialog = new PullDialog(PullOperation.findRemotes(set), options, config, monitor);
      if (!dialog.open()) {
        return;
      }
      remotes = dialog.getSelectedBranches();
      merge = dialog.isMerge();
      updateSubmodules = dialog.isUpdateSubmodules();
      initSubmodules = dialog.isInitSubmodules();
    }
    context.getTaskQueue().enqueue(new RemoteFetchAction(remotes, merge, updateSubmodules, initSubmodules, output, statusHandler),
        new PushProgress(fetchOnly ? PullMessages.fetchLabel() : PullMessages.pullLabel(), "Receiving objects: ", "Resolving deltas: "));
  }
}
