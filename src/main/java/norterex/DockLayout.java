package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A row or column of a dock: panes, tab groups and nested layouts side by side. Nesting levels
 * alternate between stacking their parts vertically (the root) and placing them horizontally.
 */
public final class DockLayout extends ItemBase {
  private final List parts = new ArrayList();

  public DockLayout() {
  }

  @Override
  void accept(ItemVisitor visitor) {
    visitor.visitLayout(this);
  }

  /**
   * One level more than the deepest part; on screen a layout without shown parts counts none.
   */
  @Override
  public int getDepth(boolean onScreen) {
    int depth = 0;
    for (Iterator it = parts.iterator(); it.hasNext(); ) {
      depth = Math.max(depth, ((ItemBase) it.next()).getDepth(onScreen));
    }
    return onScreen && depth == 0 ? 0 : depth + 1;
  }

  public void addItem(String id, int weight, int size, boolean visible) {
    if (id == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    parts.add(new ItemEntry(id, weight, size, visible));
  }

  public void addTabs(ItemGroup group) {
    if (group == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    parts.add(group);
  }

  public void addChild(DockLayout layout) {
    if (layout == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    parts.add(layout);
  }

  public List getParts() {
    return Collections.unmodifiableList(parts);
  }

  /**
   * Rejects a layout that a parsed text may yield but a dock cannot show: an empty layout or tab
   * group, an invalid pane or a pane id used twice.
   */
  public void validate() throws IOException {
    validate(new HashSet());
  }

  private void validate(Set ids) throws IOException {
    if (parts.isEmpty()) {
      throw new IOException("empty layout");
    }
    for (Iterator it = parts.iterator(); it.hasNext(); ) {
      ItemBase part = (ItemBase) it.next();
      if (part instanceof DockLayout) {
        ((DockLayout) part).validate(ids);
      } else if (part instanceof ItemGroup) {
        List items = ((ItemGroup) part).getItems();
        if (items.isEmpty()) {
          throw new IOException("empty tab group");
        }
        for (Iterator i = items.iterator(); i.hasNext(); ) {
          validateItem((ItemEntry) i.next(), ids);
        }
      } else {
        validateItem((ItemEntry) part, ids);
      }
    }
  }

  private static void validateItem(ItemEntry item, Set ids) throws IOException {
    if (!item.isValid()) {
      throw new IOException("invalid item '" + item.getId() + "'");
    }
    if (!ids.add(item.getId())) {
      throw new IOException("duplicate item '" + item.getId() + "'");
    }
  }
}
