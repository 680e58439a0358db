/*
 * Builds the commit graph for one ref store, caches it and hands it to tasks. updateGraph
 * assembles a whole new CacheState from the repository, refs, stash log and merge heads, fills it
 * through runOperation walks and buildNode, then publishes it with one locked assignment.
 * requestReload seeds the walk sets on the current state. walkLog then continues the walk through
 * PausableWalkListener and FinishListener, which throw AppException if the state was replaced in
 * the meantime. run and getState read the state under the same lock.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.SneakyThrows;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.storage.file.ReflogEntry;
import org.eclipse.jgit.storage.file.ReflogReader;
import org.jetbrains.annotations.NotNull;

public final class CommitGraphCache extends NodeLinker implements Computation {

  static final Logger3 LOG = LoggerFactory.getLogger("norterex.log.graph.cache");
  private final FileSource source;
  /**
   * Gates the limited flag; updateGraph also requires a HEAD that the runner reports as an
   * ancestor for refStore.
   */
  private final boolean useCache;
  private final FilePath refStore;
  /**
   * Swapped whole by updateGraph under this object's lock; the walk listeners compare their
   * captured instance with it to detect the swap.
   */
  CacheState state;

  public static Set toSet(Collection nodes) {
    return RefTracker.filterSkipped(nodes);
  }

  public CommitGraphCache(FileSource source, boolean useCache) {
    this.source = source;
    this.useCache = useCache;
    refStore = source.getPath();
    // Starts with an empty state, so getState returns a usable object before the first
    // updateGraph; here limited takes useCache directly.
    state = new CacheState(Collections.emptyList(), useCache, false, RepositoryConfig.defaults(), StashLog.EMPTY, new RefTracker(refStore));
  }

  public synchronized @NotNull Object run(@NotNull Task2 task) {
    // Runs under the lock, so updateGraph cannot swap the state between the check and the task.
    state.nodes.verify();
    return task.execute(new ChildLookup(this), state.nodes);
  }

  public FileSource getSource() {
    return source;
  }

  public FilePath getRefStore() {
    return refStore;
  }

  public synchronized GraphState getState() {
    return state;
  }

  /**
   * b supplies extra start commits and expander supplies flagged requests; b1 switches includeAll
   * on for this build.
   */
  public void updateGraph(@NotNull NodeExpander b, @NotNull NodeExpander expander, boolean b1, @NotNull RepoConnection connection) throws BaseAppException {
    LocalRepository repository = connection.getRepository();
    repository.checkValid();
    OperationRunner2 runner2 = connection.getOperationRunner();
    Date oldestDate;
    boolean flag;
    // Only these two values are read under the lock; the rest of the build fills the private state
    // u, and readers keep seeing the old graph until the swap at the end.
    synchronized (this) {
      oldestDate = state.oldestDate;
      // Non-short-circuit OR: once includeAll is on it is carried into every later rebuild.
      flag = b1 | state.includeAll;
    }

    Label2 headCommit = repository.getHeadCommit();
    // The config, stash log and tracker are all rebuilt for this pass.
    CacheState u = new CacheState(repository.getMergeHeads(true), useCache && headCommit != null && runner2.isAncestor(refStore, headCommit),
      flag, RepositoryConfig.of(repository, connection.getConfigSource()), StashLog.load(repository, runner2, refStore), new RefTracker(refStore));

    u.headCommit = headCommit;
    RefSnapshot refSnapshot = connection.getRefs();
    u.graphBuilder.refresh(repository, refSnapshot, connection.getConfigSource());
    // Two or more merge heads mean a merge is in progress; each head is walked alone and the
    // holder keeps the last commit the collector was shown.
    if (u.startCommits.size() >= 2) {
      List results = new ArrayList();
      for (Label2 startCommit : (List<Label2>) u.startCommits) {
        ResultHolder result = new ResultHolder();

        runner2.runOperation(refStore, Collections.singletonList(startCommit),
          new ArrayList(), null, null, null,
          null, true, u.limited, new CommitCollector(this, result), null);

        CommitInfo info = (CommitInfo) result.get();
        if (info != null) {
          results.add(info);
        }
      }
      if (results.size() >= 2) {
        // node without a commit that stands for the pending merge
        CommitNode node = getOrCreateNode(null, "Merging (not yet committed)", u);
        markVisited(node, u);
        for (Object result : results) {
          CommitInfo info = (CommitInfo) result;
          Label2 label = info.getLabel();
          CommitNode commitNode = (CommitNode) u.nodes.getNode(label);
          // Only nodes created here get buildNode, so a head that is already in u is linked but
          // not rebuilt.
          boolean flag1 = false;
          if (commitNode == null) {
            commitNode = getOrCreateNode(label, label.getText(), u);
            flag1 = true;
          }
          link(node, commitNode, u);
          if (flag1) {
            buildNode(info, u);
          }
        }
      }
    }
    if (u.headCommit != null) {

      // HEAD is resolved through a collector limited to one result; when found, its label replaces
      // u.headCommit, and for the root store it must equal the original.
      CommitRequest request = new CommitRequest(u.headCommit, false);
      ResultCollector collector = new LimitedCollector(1, Collections.singletonList(request));

      runner2.runOperation(refStore, Collections.singletonList(request.getCommit()),
        new ArrayList(), null, null, null, null, true, u.limited, collector, null);

      List results = collector.getResults();
      Assertions.assertTrue(results.size() == 0 || results.size() == 1);

      if (results.size() == 1) {
        CommitInfo info = (CommitInfo) results.get(0);
        buildNode(info, u);
        Label2 label = info.getLabel();
        Assertions.assertTrue(!refStore.isRoot() || label.equals(u.headCommit));
        u.headCommit = label;
      }
    }
    List refList = new ArrayList();
    List extra = new ArrayList();

    // In the root store every ref head, every commit-source entry and, with includeAll, every
    // reflog old id get nodes before the walk; elsewhere the ref heads only become walk starts.
    if (refStore.isRoot()) {
      for (Object state : u.graphBuilder.getRefs()) {
        HeadState headState = (HeadState) state;
        Label2 label = headState.getCommit();
        CommitNode node = getOrCreateNode(label, label.getText(), u);
        u.graphBuilder.flush(node);
      }
      for (Object source : u.commitSource.getNodes()) {
        CommitInfo info = (CommitInfo) source;
        Label2 label = info.getLabel();
        getOrCreateNode(label, label.getText(), u);
      }
      if (u.includeAll) {
        for (Object reflog : collectReflogHeads(repository)) {
          Label2 label = (Label2) reflog;
          CommitNode node = getOrCreateNode(label, label.getText(), u);
          u.graphBuilder.flush(node);
        }
      }
    } else {
      for (Object head : u.graphBuilder.getRefs()) {
        HeadState headState = (HeadState) head;
        refList.add(headState.getCommit());
      }
    }
    refList.addAll(b.expand(u));
    if (u.headCommit != null) {
      // HEAD goes to index 0, ahead of the ref heads and b's commits.
      refList.add(0, u.headCommit);
    }
    // Each commit from expander becomes a request flagged true; a non-empty list on its own is
    // enough to start the walk below.
    for (Object expandedCommit : expander.expand(u)) {
      Label2 label = (Label2) expandedCommit;
      extra.add(new CommitRequest(label, true));
    }
    // A walk runs for the root store, after an earlier build has set oldestDate, or when expander
    // gave commits. The limit is 1000 for the root store and 1 otherwise. Once a date exists, a
    // DateCollector replaces the request collector and extra is not used.
    if (refStore.isRoot() || oldestDate != null || extra.size() > 0) {
      int limit = refStore.isRoot() ? 1000 : 1;
      ResultCollector collector;
      if (oldestDate != null) {
        collector = new DateCollector(limit, oldestDate);
      } else {
        collector = new LimitedCollector(limit, extra);
      }
      // GraphUpdater applies each result to u's tracker as it arrives; the collected infos are
      // turned into nodes after the walk.
      runner2.runOperation(refStore, refList, new ArrayList(), null,
        null, null, null, true, u.limited, collector, new GraphUpdater(u.graphBuilder));

      for (Object result : collector.getResults()) {
        buildNode((CommitInfo) result, u);
      }
    }
    synchronized (this) {
      // The only write of state in this method; a walk still holding the old state fails its
      // identity check on the next entry.
      state = u;
    }
  }

  public synchronized boolean requestReload(Collection collection, boolean b) {
    // Wanted commits are HEAD plus, for the root store, the labels of the given nodes, or the ref
    // heads for other stores.
    Set commitNodes = new HashSet();
    if (state.headCommit != null) {
      commitNodes.add(state.headCommit);
    }
    if (refStore.isRoot()) {
      List list = new ArrayList<CommitNode>(collection);
      // Worklist over the given nodes; a node without a label is replaced by its successors in the
      // node subset.
      while (list.size() > 0) {
        CommitNode node = (CommitNode) list.remove(0);
        Label2 label = node.getId();
        if (label != null) {
          commitNodes.add(label);
        } else {
          list.addAll((List) state.nodes.getSuccessors(node));
        }
      }
    } else {
      for (Object state : state.graphBuilder.getRefs()) {
        HeadState ref = (HeadState) state;
        commitNodes.add(ref.getCommit());
      }
    }
    // Keeps the current walk and returns false when every wanted commit was already requested and
    // b does not force a reset; e.g. requested {A,B} and wanted {A} returns false.
    if (state.requestedCommits != null && state.requestedCommits.containsAll(commitNodes) && !b) {
      return false;
    }
    // Reset: remaining starts equal to requested, while completed, skipped and the sort order
    // start empty.
    state.requestedCommits = new HashSet(commitNodes);
    state.completedCommits = new HashSet();
    state.remainingCommits = new HashSet(commitNodes);
    state.sortOrder = OrderTracker.create();
    state.skippedCommits = new HashSet();
    return true;
  }

  public void walkLog(@NotNull RepoConnection connection, @NotNull LogLoadListener listener) {
    boolean[] skipped = {false};
    OperationRunner2 operations = connection.getOperationRunner();
    OrderTracker order;

    Set skippedCommits;
    Set remainingCommits;
    Set completedCommits;
    boolean limited;
    List commits;
    CacheState u;
    // The walk sets are captured under the lock; the walk itself runs unlocked, and each listener
    // call relocks and checks that state is still u.
    synchronized (this) {
      u = (CacheState) Assertions.assertNotNull(state);
      if (u.remainingCommits == null || u.remainingCommits.isEmpty()) {
        return;
      }

      commits = new ArrayList(u.remainingCommits);
      limited = u.limited;
      completedCommits = u.completedCommits;
      skippedCommits = u.skippedCommits;
      remainingCommits = u.remainingCommits;
      order = u.sortOrder;
    }

    // Sorting with CommitOrdering.DEFAULT makes the start order independent of HashSet iteration.
    Collections.sort(commits, CommitOrdering.DEFAULT);
    LOG.info("Starting log for " + commits);

    // skippedCommits serves as the listener's seen set and remainingCommits as its pending set;
    // FinishListener removes finished labels from the same remaining set, so the next walkLog
    // starts from what is left.
    EntryFilter listener2 = new PausableWalkListener(this, u, skippedCommits, remainingCommits, completedCommits, order, skipped, listener);
    ResultListener listener3 = new FinishListener(this, u, listener, remainingCommits);
    operations.runOperation(refStore, commits, new ArrayList(), null, null, null, null, true, limited, listener2, listener3);
  }

  void buildNodeLog(CommitInfo info, boolean b, CacheState u) {
    // Valid only for root walkers; the caller, FinishListener, already holds the cache lock.
    Assertions.assertTrue(info.getWalker().isRoot());
    u.graphBuilder.applyCommitChange(info, b);
  }

  CommitNode buildNode(CommitInfo info, CacheState u) {
    Label2 label = info.getLabel();
    CommitNode node = getOrCreateNode(label, label.getText(), u);
    u.graphBuilder.flush(node);
    // A node that already has a ref was built earlier; returning here keeps its edges and stash
    // nodes from being added twice.
    if (node.getRef() != null) {
      return node;
    } else {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Adding " + info.getLabel());
      }

      attachRef(node, info);
      Date date = info.getCommitDate();
      // Keeps the earlier of the two dates; e.g. oldest 10 and date 7 gives 7, while date 12 keeps
      // 10.
      if (u.oldestDate == null) {
        u.oldestDate = date;
      } else {
        u.oldestDate = date != null && date.getTime() >= u.oldestDate.getTime() ? u.oldestDate : date;
      }
      // Each label from getFiles gets a node and an edge from this commit, which also removes that
      // node from pendingNodes.
      for (Label2 label2 : (List<Label2>) info.getFiles()) {
        CommitNode node2 = getOrCreateNode(label2, label2.getText(), u);
        link(node, node2, u);
      }
      u.nodes.updateNode(node);

      // Commit-source entries recorded for this commit get their own nodes, named with this
      // commit's text, attached under it and linked to their own getFiles labels.
      for (CommitInfo info2 : (List<CommitInfo>) u.commitSource.getNodesFor(label)) {
        CommitNode node2 = getOrCreateNode(info2.getLabel(), label.getText(), u);
        attachRef(node2, info2);
        u.graphBuilder.flush(node2);

        attachParent(node2, node);
        for (Object label2 : info2.getFiles()) {
          CommitNode node3 = getOrCreateNode((Label2) label2, ((Label2) label2).getText(), u);
          link(node2, node3, u);
        }
        u.nodes.updateNode(node2);
      }
      return node;
    }

  }

  private void markVisited(CommitNode node, CacheState u) {
    u.nodes.updateNode(node);
  }

  private void link(CommitNode node, CommitNode node2, CacheState u) {
    if (LOG.isDebugEnabled()) {
      LOG.debug("Linking " + node + " --> " + node2);
    }
    node.linkTo(node2);
    // Only the target leaves pendingNodes; the source stays until something links to it.
    u.pendingNodes.remove(node2);
  }

  /**
   * On a miss the new node is registered in the subset and in pendingNodes; updateGraph passes a
   * null label for the merge node.
   */
  private CommitNode getOrCreateNode(Label2 label, String name, CacheState u) {
    CommitNode node = (CommitNode) u.nodes.getNode(label);
    if (node == null) {
      node = new CommitNode(label, name);
      u.nodes.addNode(node);
      u.pendingNodes.add(node);
    }
    return node;
  }

  @SneakyThrows
  private static Set collectReflogHeads(LocalRepository repo) {
    Repository repository = repo.getRepository();
    Set set = new HashSet();
    try {
      for (Object o : repository.getAllRefs().keySet()) {
        String name = (String) o;
        ReflogReader reader = repository.getReflogReader(name);
        List entries = reader.getReverseEntries();
        for (Object entry : entries) {
          ReflogEntry entry2 = (ReflogEntry) entry;
          ObjectId objectId = entry2.getOldId();
          if (objectId.equals(ObjectId.zeroId()))
            continue;
          set.add(CommitIds.fromObjectId(objectId));
        }
      }
    } catch (IOException e) {
      throw new BaseAppException(e);
    }
    return set;
  }
}
