package norterex;

/**
 * One pane of a dock layout under its id. The weight is the pane's share of its layout, the size
 * its share inside a tab group's column; a hidden pane keeps its place but is not shown.
 */
public final class ItemEntry extends ItemBase {
  final String id;
  private int weight;
  private final int size;
  private boolean visible;
  private ItemGroup group;

  public ItemEntry(String id, int weight, int size, boolean visible) {
    if (id == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.id = id;
    this.weight = weight;
    this.size = size;
    this.visible = visible;
  }

  @Override
  void accept(ItemVisitor visitor) {
    visitor.visitItem(this);
  }

  /**
   * A pane counts one level, or none on screen while it is hidden.
   */
  @Override
  public int getDepth(boolean onScreen) {
    return onScreen && !visible ? 0 : 1;
  }

  public String getId() {
    return id;
  }

  public int getWeight() {
    return weight;
  }

  public void setWeight(int weight) {
    this.weight = weight;
  }

  public int getSize() {
    return size;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  ItemGroup getGroup() {
    return group;
  }

  void setGroup(ItemGroup group) {
    this.group = group;
  }

  /**
   * An entry needs an id and a positive weight.
   */
  boolean isValid() {
    return id.length() > 0 && weight > 0;
  }
}
