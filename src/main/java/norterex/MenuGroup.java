package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One menu of a window's menu bar: its title and the ordered action ids and separators it is
 * built from. The labels, shortcuts and icons of the items come from the binding context that
 * holds the ids.
 */
public final class MenuGroup {
  @NotNull
  private final String title;
  // A null entry stands for a separator.
  private final List<ActionId> items = new ArrayList<ActionId>();
  @Nullable
  private String id;

  public MenuGroup(@NotNull String title) {
    this.title = title;
  }

  public void add(@NotNull ActionId actionId) {
    items.add(actionId);
  }

  public void addSeparator() {
    items.add(null);
  }

  /**
   * A menu of the actions the store binds to this group's ids; ids without an action are left out.
   * bar makes it the menu bar of the parent shell, otherwise a pop-up menu.
   */
  @NotNull
  public Menu createMenu(@NotNull Control parent, @NotNull BindingList store, boolean bar) {
    MenuModel model = new MenuModel(bar, parent);
    for (ActionId id : items) {
      if (id == null) {
        model.addSeparator();
        continue;
      }
      BaseAction action = store.get(id);
      if (action != null) {
        model.add(action);
      }
    }
    return model.build();
  }

  /**
   * Lets other code find this menu by a fixed id, e.g. "windows".
   */
  public void setId(@Nullable String id) {
    this.id = id;
  }

  @Nullable
  public String getId() {
    return id;
  }

  @NotNull
  public String getTitle() {
    return title;
  }

  /**
   * The action ids in the order they were added, null for a separator. The list is read-only and
   * shows later additions.
   */
  @NotNull
  public List<ActionId> getItems() {
    return Collections.unmodifiableList(items);
  }
}
