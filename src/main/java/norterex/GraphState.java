/*
 * Getter-only view of one commit graph snapshot, implemented by CacheState. It exposes the start
 * commits, flags, filter config, HEAD, data from the ref tracker, and the nodes either in sorted
 * order or looked up by label.
 */
package norterex;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface GraphState {

  @NotNull Set getNodeSet();

  @NotNull List getStartCommits();

  @NotNull GraphView getCommitSource();

  boolean isLimited();

  boolean isIncludeAll();

  @NotNull RepositoryConfig getFilter();

  Label2 getHeadCommit();

  @NotNull GitRef getGraphBuilder();

  @NotNull Set getRequestedCommits();

  @NotNull Set getPendingCommits();

  @NotNull Map getCommitMap();

  @NotNull RefLinks getSortOrder();

  boolean isEmpty();

  @NotNull List getNodes();

  int size();

  CommitNode getNode(@NotNull Label2 key);

}
