package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * The menus of a window's menu bar in the order they were added. install builds them into the
 * menu bar, each item showing the action bound to its id.
 */
public final class MenuTree implements OutputStatusView {
  private final List<MenuGroup> groups = new ArrayList<MenuGroup>();

  public void add(@NotNull MenuGroup group) {
    groups.add(group);
  }

  @NotNull
  public List<MenuGroup> getGroups() {
    return java.util.Collections.unmodifiableList(groups);
  }

  /**
   * One drop-down menu per group. Ids without a bound action and invisible actions get no item;
   * separators are left out at the start, at the end and next to another separator.
   */
  public void install(@NotNull BindingList bindings, @NotNull Shell shell, @NotNull Menu menuBar) {
    for (MenuGroup group : groups) {
      MenuItem cascade = new MenuItem(menuBar, SWT.CASCADE);
      cascade.setText(group.getTitle());
      Menu menu = new Menu(shell, SWT.DROP_DOWN);
      cascade.setMenu(menu);
      boolean separatorPending = false;
      for (Iterator<ActionId> i = group.getItems().iterator(); i.hasNext();) {
        ActionId id = i.next();
        if (id == null) {
          separatorPending = menu.getItemCount() > 0;
          continue;
        }
        BaseAction action = bindings.get(id);
        if (action == null || !action.isVisible()) {
          continue;
        }
        if (separatorPending) {
          new MenuItem(menu, SWT.SEPARATOR);
          separatorPending = false;
        }
        MenuItemUtils.add(action, menu);
      }
    }
  }

  /**
   * Creates the binding context's entry (label, tooltip) of each action in a window table, so the
   * actions registered afterwards get their labels, tooltips and shortcuts.
   */
  static void createEntries(@NotNull Object[][] menus, @NotNull BindingContext context) {
    for (int i = 0; i < menus.length; i++) {
      Object[] menu = menus[i];
      for (int j = 1; j + 2 < menu.length; j += 3) {
        if (menu[j] != null) {
          context.create((ActionId)menu[j], (String)menu[j + 1], (String)menu[j + 2]);
        }
      }
    }
  }

  /**
   * The menus of a window table: each row is a title followed by (id, label, tooltip) triples, a null
   * id standing for a separator. Ids that have no entry in the binding context are left out.
   */
  @NotNull
  static MenuTree fromTable(@NotNull Object[][] menus, @NotNull BindingContext context) {
    MenuTree tree = new MenuTree();
    for (int i = 0; i < menus.length; i++) {
      Object[] menu = menus[i];
      MenuGroup group = new MenuGroup((String)menu[0]);
      for (int j = 1; j + 2 < menu.length; j += 3) {
        if (menu[j] == null) {
          group.addSeparator();
        } else if (context.getLabel((ActionId)menu[j]) != null) {
          group.add((ActionId)menu[j]);
        }
      }
      tree.add(group);
    }
    return tree;
  }
}
