package norterex;

import org.eclipse.swt.graphics.Image;

/**
 * A node of the output tree: shown with an icon and a one-line description, and able to hold child
 * nodes of its own.
 */
public abstract class TreeParentNode extends TreeNode2 {

  protected TreeParentNode() {
  }

  /**
   * The icon shown in front of the description, or null for none.
   */
  public abstract Image getIcon();

  public abstract String getDescription();
}
