/*
 * Opens the owner's menu anchored at the search icon label whenever that label gets a mouse press.
 */
package norterex;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class IconClickListener extends MouseAdapter {

    final IconSearchField owner;

    IconClickListener(IconSearchField owner) {
        this.owner = owner;
    }

    public void mouseDown(MouseEvent event) {
        Commands.showMenu(owner.iconLabel, owner.menu, false);
    }
}
