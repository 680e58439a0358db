package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A node of the project tree the pushable commits are listed for: its path within the project and
 * the nodes below it. The repositories are the leaves (CommitLeaf).
 */
public interface ProjectTreeNode {
  /**
   * The node's path within the project; null for a node that has none.
   */
  @Nullable
  FilePath getRevision();

  @NotNull
  List getChildren();
}
