package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;

/**
 * The ordered action ids and separators a tool bar is filled from.
 */
public final class ActionBar {
  private final List items = new ArrayList();

  public ActionBar() {
  }

  public void add(@NotNull ActionId id) {
    items.add(id);
  }

  public void addSeparator(boolean flag) {
    items.add(new Separator(flag));
  }

  /**
   * ActionId and Separator entries in the order they were added. The view is read-only and shows
   * later additions.
   */
  @NotNull
  public List getItems() {
    return Collections.unmodifiableList(items);
  }

  /**
   * Puts the actions of the list, as bound in the store, on the tool bar; separators become
   * separator items and ids without a bound action are left out.
   */
  public void populate(@NotNull ToolBarWrapper toolBar, @NotNull BindingList store) {
    for (Iterator i = items.iterator(); i.hasNext(); ) {
      Object item = i.next();
      if (item instanceof Separator) {
        new ToolItem(toolBar.getToolBar(), SWT.SEPARATOR);
      } else {
        BaseAction action = store.get((ActionId)item);
        if (action != null) {
          new ActionToolItem().bind(toolBar, action);
        }
      }
    }
  }

  /**
   * Replaces the filler's tool bar items by the actions the registry holds for this list.
   */
  public void fill(@NotNull ToolBarFiller filler, @NotNull BindingContext registry) {
    filler.fill(registry);
  }

  /**
   * A separator entry; flag is the value given to addSeparator.
   */
  public static final class Separator {
    final boolean flag;

    Separator(boolean flag) {
      this.flag = flag;
    }
  }
}
