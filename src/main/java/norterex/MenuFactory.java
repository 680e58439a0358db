/*
 * Creates menu items at a position in a parent menu and reports enablement.
 */
package norterex;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public interface MenuFactory {
    boolean isEnabled();

    MenuItem createItem(int position, Integer id, Menu parent);
}
