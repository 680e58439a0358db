package norterex;

/**
 * A part of a dock layout: a single item, a tab group or a nested layout.
 */
public abstract class ItemBase {

  ItemBase() {
  }

  abstract void accept(ItemVisitor visitor);

  /**
   * How deep the part nests; with onScreen set, hidden items do not count.
   */
  public abstract int getDepth(boolean onScreen);
}
