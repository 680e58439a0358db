package norterex;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Connects the directory tree of a project view to its content controller.
 */
final class TreeSupport {

  private TreeSupport() {
  }

  /**
   * From now on every change of the tree's selection reaches the controller.
   */
  static void install(@NotNull TreeTableController tree, @NotNull final ContentController controller) {
    tree.addSelectionListener(new NodesConsumer() {
      public void accept(Collection nodes) {
        controller.onFocusChanged();
      }
    });
  }
}
