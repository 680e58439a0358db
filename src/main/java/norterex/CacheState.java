/*
 * Holds one snapshot of the commit graph that CommitGraphCache builds. It keeps the start commits,
 * flags and config used for the build, the node subset and ref tracker, and the bookkeeping sets
 * used by an incremental log walk. Every GraphState accessor is synchronized on the snapshot.
 * Several collection getters return fresh copies, so callers never hold the live sets.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class CacheState implements GraphState {

  final RefTracker graphBuilder;
  final SubsetSelector nodes = new SubsetSelector();
  /**
   * Nodes created by getOrCreateNode that no link has targeted yet; CommitGraphCache.link removes
   * a node as soon as another node points at it.
   */
  final Set pendingNodes = new HashSet();
  final List startCommits;
  final GraphView commitSource;
  /**
   * Passed as the limit flag to every runOperation call made for this snapshot.
   */
  final boolean limited;
  final boolean includeAll;
  private final RepositoryConfig filter;
  /**
   * The four walk sets below stay null until requestReload fills them; walkLog returns at once
   * while remainingCommits is null or empty.
   */
  Set requestedCommits;
  Set completedCommits;
  Set remainingCommits;
  Set skippedCommits;
  OrderTracker sortOrder;
  Label2 headCommit;
  /**
   * Earliest commit date that buildNode has seen; the next updateGraph reads it to pick a
   * DateCollector instead of a LimitedCollector.
   */
  Date oldestDate;

  CacheState(List startCommits, boolean limited, boolean includeAll, RepositoryConfig filter, GraphView commitSource, RefTracker graphBuilder) {
    this.startCommits = startCommits;
    this.limited = limited;
    this.includeAll = includeAll;
    this.filter = filter;
    this.commitSource = commitSource;
    this.graphBuilder = graphBuilder;
  }

  public synchronized Set getNodeSet() {
    // Returned as a copy, because link() removes entries from pendingNodes as the graph grows.
    return new HashSet(pendingNodes);
  }

  public synchronized List getStartCommits() {
    return Collections.unmodifiableList(startCommits);
  }

  public synchronized GraphView getCommitSource() {
    return commitSource;
  }

  public synchronized boolean isLimited() {
    return limited;
  }

  public synchronized RepositoryConfig getFilter() {
    return filter;
  }

  public synchronized boolean isIncludeAll() {
    return includeAll;
  }

  public synchronized Label2 getHeadCommit() {
    return headCommit;
  }

  public synchronized GitRef getGraphBuilder() {
    return graphBuilder.getHead();
  }

  /**
   * Answered from the ref tracker's refs, not from the requestedCommits field.
   */
  public synchronized @NotNull Set getRequestedCommits() {
    return graphBuilder.getRefs();
  }

  public synchronized @NotNull Set getPendingCommits() {
    return new HashSet(graphBuilder.getRefOwners().keySet());
  }

  public synchronized @NotNull Map getCommitMap() {
    return new HashMap(graphBuilder.getRefOwners());
  }

  /**
   * Reports the tracker's rename links, not the sortOrder field that the log walk fills.
   */
  public synchronized @NotNull RefLinks getSortOrder() {
    return graphBuilder.getRenames();
  }

  public synchronized boolean isEmpty() {
    return nodes.size() == 0;
  }

  public synchronized @NotNull List getNodes() {
    return new ArrayList(nodes.getSortedNodes());
  }

  public synchronized int size() {
    return nodes.size();
  }

  /**
   * Returns null for an unknown label; the cast assumes every stored node is a CommitNode.
   */
  public synchronized CommitNode getNode(Label2 label) {
    return (CommitNode) nodes.getNode(label);
  }
}
