/*
 * Connects the commit graph cache to a commit table. loadAndRefresh rebuilds the graph when forced
 * or when needed commits are missing, then runs a RefreshRunnable on the SWT thread.
 * refreshCommits asks the cache to reset its walk and, if it did, schedules a background
 * LogLoadStep. performUpdate, on the SWT thread, lays out the selected nodes as rows, sets their
 * flags, and pushes the rows and the sort order into the view.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class LogGraphTask extends AsyncUpdater {

  private final GraphLayouter layouter = new GraphLayouter(new CommitRowProvider());
  private final RepositoryPath repositoryPath;
  private final RepositoryFilter filter;
  final CommitGraphCache cache;
  private final TaskScheduler scheduler;
  final SelectionSource2 selectionSource;
  private final CommitTable view;
  private final ObjectListener listener;
  private final ProgressMonitor progressMonitor;

  public LogGraphTask(@NotNull CommitGraphCache cache, @NotNull DetailsSettings settings, @NotNull RepositoryFilter filter,
    @NotNull RepositoryPath path, @NotNull CommitTable view, @NotNull SelectionSource2 selectionSource,
    @NotNull ObjectListener listener, @NotNull ProgressMonitor monitor) {
    super();
    setView(view);
    repositoryPath = path;
    this.cache = cache;
    this.filter = filter;
    this.view = view;
    this.selectionSource = selectionSource;
    this.progressMonitor = monitor;
    this.listener = listener;
    scheduler = new LatestTaskScheduler(settings);
  }

  @Override
  protected void performUpdate() {
    SwtThread.checkSwtThread();
    GraphState state = cache.getState();
    // Only the nodes chosen by the selection source are laid out, using the cache and the state's
    // commit source.
    Set set = selectionSource.select(state);
    List<LogItem> items = new ArrayList<>();
    for (CommitRow row : (List<CommitRow>) layouter.layout(set, cache, state.getCommitSource())) {
      items.add((LogItem) row);
    }
    updateFlags(items, cache);
    // Read before setItems replaces the rows; if nothing was selected and HEAD exists, HEAD is
    // selected afterwards.
    List<LogItem> selectedItems = view.getSelectedItems();
    Label2 head = state.getHeadCommit();

    view.setSortOrder(state.getSortOrder());
    view.setItems(items);
    if (selectedItems.isEmpty() && head != null) {
      view.selectCommits(Collections.singletonList(head));
    }
    listener.accept(cache);
  }

  @Override
  protected boolean isSkipped() {
    // While the view is frozen, and once its table is disposed, updates are skipped.
    // RefreshRunnable checks the same condition.
    return view.isFrozen() || view.isLoaded();
  }

  @Override
  protected Label2 findItem(String id) {
    // Returns null for strings that CommitIds does not accept as ids.
    return CommitIds.isValidId(id) ? CommitIds.parse(id) : null;
  }

  @Override
  protected void onItemChanged() {
    Diagnostics.todo("pass as parameter");
    UnconditionalShellProvider monitor = new UnconditionalShellProvider(progressMonitor);
    // Each change schedules a new LogLoadStep, with the progress monitor wrapped as its shell
    // source.
    scheduler.schedule(new LogLoadStep(repositoryPath, filter, cache, this, monitor));
  }

  public @NotNull CommitGraphCache getItemAt() {
    return cache;
  }

  public void refreshCommits(Collection set, boolean newCache) {
    SwtThread.checkSwtThread();
    refresh2();
    // Only a walk reset in the cache leads to scheduling; with nothing new requested the method
    // stops after refresh2.
    if (cache.requestReload(set, newCache)) {
      onItemChanged();
    }
  }

  public void loadAndRefresh(RepoConnection conn, List<Label2> commits, boolean force, boolean b) throws BaseAppException {
    GraphState state = cache.getState();
    // A rebuild happens when forced, when b is set, without a HEAD, or, below, when any requested
    // commit is not yet in the graph; e.g. commits [X] with X absent sets the flag even with force
    // false.
    boolean flag = force | state.getHeadCommit() == null | b;

    if (commits.size() > 0) {
      for (Label2 label : commits) {
        flag |= state.getNode(label) == null;
      }
    }
    if (flag) {
      // Outside the root store the current selection's commits go in as extra start commits; for
      // the root store this list is empty.
      List extra = cache.getRefStore().isRoot() ? Collections.emptyList() : CommitNode.commitsOf(selectionSource.select(cache.getState()));
      cache.updateGraph(new ExtraCommitsProvider(this, extra), new FixedCommitsProvider(this, commits), b, conn);
    }
    // Runs whether or not the graph was rebuilt.
    SwtThread.runSync(new RefreshRunnable(this));
  }

  public void cancel() {
    scheduler.cancel();
  }

  /**
   * With no HEAD, every item's flag is cleared. Otherwise each flag comes from a ReachabilityIndex built
   * around HEAD.
   */
  private static void updateFlags(List<LogItem> items, CommitGraphCache cache) {
    Label2 head = cache.getState().getHeadCommit();
    if (head == null) {
      for (LogItem item : items) {
        item.setSkipped(false);
      }
      return;
    }
    ReachabilityIndex filter = ReachabilityIndex.create(Collections.singleton(head), cache, false);
    for (LogItem item : items) {
      // An item is flagged when the index cannot reach its commit from HEAD.
      item.setSkipped(!filter.reaches(head, item.getCommit().getId()));
    }
  }
}
