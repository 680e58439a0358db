package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;

/**
 * Ordered actions and separators of a menu. The menu is created on first request and rebuilds
 * its items from the current entries each time it is shown, so entries may change later.
 */
public final class MenuModel {

  private final boolean bar;
  private final Control parent;
  // A null entry stands for a separator.
  private final List<BaseAction> entries = new ArrayList<BaseAction>();
  private Menu menu;

  /**
   * @param bar true for a menu bar of the parent shell, false for a pop-up menu
   */
  public MenuModel(boolean bar, @NotNull Control parent) {
    this.bar = bar;
    this.parent = parent;
  }

  public void add(@NotNull BaseAction action) {
    entries.add(action);
  }

  public void addAction(@NotNull BaseAction action) {
    add(action);
  }

  public void addItem(@NotNull BaseAction action) {
    add(action);
  }

  public void addSeparator() {
    entries.add(null);
  }

  public void clear() {
    entries.clear();
  }

  @NotNull
  public Menu getMenu() {
    if (menu == null || menu.isDisposed()) {
      menu = bar ? new Menu((Decorations)parent, SWT.BAR) : new Menu(parent);
      menu.addListener(SWT.Show, new MenuShowListener(this));
      fillMenu();
    }
    return menu;
  }

  @NotNull
  public Menu createMenu() {
    return getMenu();
  }

  @NotNull
  public Menu build() {
    return getMenu();
  }

  /**
   * Replaces the items of the menu by the current entries. Invisible actions are skipped, and so
   * are separators at the start, at the end and next to another separator.
   */
  void fillMenu() {
    for (MenuItem item : menu.getItems()) {
      item.dispose();
    }
    boolean separatorPending = false;
    for (BaseAction action : entries) {
      if (action == null) {
        separatorPending = menu.getItemCount() > 0;
        continue;
      }
      if (!action.isVisible()) {
        continue;
      }
      if (separatorPending) {
        new MenuItem(menu, SWT.SEPARATOR);
        separatorPending = false;
      }
      MenuItemUtils.add(action, menu);
    }
  }

  private static final class MenuShowListener implements Listener {
    private final MenuModel model;

    MenuShowListener(MenuModel model) {
      this.model = model;
    }

    @Override
    public void handleEvent(Event event) {
      model.fillMenu();
    }
  }
}
