package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The file nodes a scan collected, in their order, plus the extra entries gathered beside them.
 */
public abstract class SnapshotBase {
  @NotNull
  private final List nodes;
  @NotNull
  private final Collection extras;

  protected SnapshotBase(@NotNull Collection nodes, @NotNull Collection extras) {
    this.nodes = Collections.unmodifiableList(new ArrayList(nodes));
    this.extras = Collections.unmodifiableCollection(extras);
  }

  @NotNull
  public List getNodes() {
    return nodes;
  }

  @NotNull
  public Collection getExtras() {
    return extras;
  }

  /**
   * True when no file node was collected.
   */
  public boolean isEmpty() {
    return nodes.isEmpty();
  }
}
