package norterex;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the branch rows a table currently shows and the row of the current branch.
 */
public abstract class RowProvider {

  /**
   * The refs of the rows, in table order.
   */
  @NotNull
  protected abstract Collection getBranches();

  /**
   * The ref of the current branch, or null when no row is the current branch.
   */
  protected abstract GitRef getCurrentBranch();
}
