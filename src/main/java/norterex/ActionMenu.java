package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * The action ids of a menu, in order; build shows the actions a window's binding store holds for
 * them. Ids without a bound action are left out.
 */
final class ActionMenu {
  @NotNull
  private final String id;
  // A null entry stands for a separator.
  private final List<ActionId> items = new ArrayList<ActionId>();

  ActionMenu(@NotNull String id) {
    this.id = id;
  }

  @NotNull
  public String getId() {
    return id;
  }

  public void add(@NotNull ActionId actionId) {
    items.add(actionId);
  }

  public void addSeparator() {
    items.add(null);
  }

  /**
   * @param bar true for a menu bar of the shell, false for a pop-up menu
   */
  @NotNull
  public Menu build(@NotNull Shell shell, @NotNull BindingList store, boolean bar) {
    MenuModel model = new MenuModel(bar, shell);
    for (Iterator<ActionId> i = items.iterator(); i.hasNext();) {
      ActionId actionId = i.next();
      if (actionId == null) {
        model.addSeparator();
        continue;
      }
      BaseAction action = store.get(actionId);
      if (action != null) {
        model.add(action);
      }
    }
    return model.build();
  }
}
