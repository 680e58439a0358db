/*
 * Keeps the tail of a menu listing open windows. Items present at construction stay, and
 * everything after them is owned and replaced here. rebuild runs on the SWT thread and disposes
 * the old tail. It then adds a radio entry for each live top-level window, followed by that
 * window's live children sorted by title, with this menu's own window selected.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;

final class WindowMenu {
  static final Logger3 log = LoggerFactory.getLogger("q.frame.windowMenu");

  private final Menu menu;
  /**
   * Count of items that existed before; every index from here on is a window entry or the
   * placeholder.
   */
  private final int baseItemCount;
  private final ManagedWindow window;
  private final ParentShell windowRegistry;

  public WindowMenu(@NotNull Menu menu, @NotNull ManagedWindow window) {
    this.menu = menu;
    this.window = window;
    baseItemCount = menu.getItemCount();
    windowRegistry = window.getParentShell();
    addNoWindowsItem();
  }

  public void rebuild() {
    SwtThread.checkSwtThread();

    log.debug("rebuilding window menu for " + window);

    List list = new ArrayList(windowRegistry.getWindows());

    // Remove the old window menu items
    while (menu.getItemCount() > baseItemCount) {
      // Always takes the item at baseItemCount, because disposing it shifts the later items down.
      MenuItem item = menu.getItem(baseItemCount);
      item.dispose();
    }

    // Add the new window menu items
    for (Object object : list) {
      TopLevelWindow frame = (TopLevelWindow) object;
      if (frame.getShell().isDisposed()) {
        continue;
      }

      addWindowEntries(frame);
    }

    addNoWindowsItem();
  }

  private void addNoWindowsItem() {
    // The disabled placeholder appears only when no window entry was added, so an empty list still
    // shows one item.
    if (menu.getItemCount() > baseItemCount) {
      // There is another item
      return;
    }

    MenuItem item = new MenuItem(menu, SWT.NONE);
    item.setText("< No Windows >");
    item.setEnabled(false);
  }

  private void addWindowEntries(TopLevelWindow frame) {
    MenuItemUtils.add(new WindowMenuAction(frame, frame == window, false), menu);

    List childFrames = new ArrayList(frame.getChildWindows());
    Collections.sort(childFrames, new WindowTitleComparator());

    for (Object o : childFrames) {
      ManagedWindow childFrame = (ManagedWindow) o;
      if (childFrame.getShell().isDisposed()) {
        continue;
      }

      MenuItemUtils.add(new WindowMenuAction(childFrame, childFrame == window, true), menu);
    }
  }

  /**
   * Removes all window entries and the placeholder, leaving only the base items.
   */
  public void clearWindowItems() {
    while (menu.getItemCount() > baseItemCount) {
      MenuItem item = menu.getItem(baseItemCount);
      item.dispose();
    }
  }
}
