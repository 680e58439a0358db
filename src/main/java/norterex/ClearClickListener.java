/*
 * Empties the owning search field's text on a mouse press, which also fires that text's modify
 * listeners.
 */
package norterex;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class ClearClickListener extends MouseAdapter {

    final IconSearchField owner;

    ClearClickListener( IconSearchField owner ) {
        this.owner = owner;
    }

    public void mouseDown( MouseEvent event ) {
        owner.text.setText("");
    }

}
