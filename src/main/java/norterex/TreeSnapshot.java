package norterex;

import org.eclipse.jgit.revwalk.RevTree;
import org.jetbrains.annotations.NotNull;

/**
 * The root tree of a commit, together with the tree-ish it was resolved from.
 */
public final class TreeSnapshot {

  @NotNull
  private final Label2 id;
  @NotNull
  private final TreeRef treeRef;

  public TreeSnapshot(@NotNull RevTree tree, @NotNull TreeRef treeRef) {
    this.id = CommitIds.fromObjectId(tree);
    this.treeRef = treeRef;
  }

  /**
   * The id of the tree object.
   */
  @NotNull
  public Label2 getId() {
    return id;
  }

  @Override
  public String toString() {
    return treeRef.getName();
  }
}
