package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
   * A separator entry; flag is the value given to addSeparator.
   */
  public static final class Separator {
    final boolean flag;

    Separator(boolean flag) {
      this.flag = flag;
    }
  }
}
