package norterex;

import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Builds the context menu of the text each time it is shown: the enabled line listeners each add
 * their item for the caret line, in the order they were added.
 */
final class MenuHandler implements MenuListener {
    final StyledTextView owner;
    final Menu menu;

    MenuHandler(StyledTextView owner, Menu menu) {
        this.owner = owner;
        this.menu = menu;
    }

    public void menuShown(MenuEvent event) {
        for (MenuItem item : this.menu.getItems()) {
            item.dispose();
        }
        Integer line = Integer.valueOf(this.owner.getCaretLine());
        for (Object listener : this.owner.lineListeners) {
            MenuFactory factory = (MenuFactory) listener;
            if (factory.isEnabled()) {
                factory.createItem(this.menu.getItemCount(), line, this.menu);
            }
        }
    }

    public void menuHidden(MenuEvent event) {
    }
}
