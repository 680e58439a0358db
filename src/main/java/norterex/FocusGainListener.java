/*
 * When the text widget gains focus, passes the caret's zero-based line and its column to each
 * position listener in the owning view's cursor list.
 */
package norterex;

import java.util.Iterator;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class FocusGainListener extends FocusAdapter {
    final StyledTextView owner;
    FocusGainListener(StyledTextView view) {
        this.owner = view;
    }

    public void focusGained(FocusEvent event) {
        Iterator iterator = this.owner.cursorListeners.iterator();

        while(iterator.hasNext()) {
            PositionListener listener = (PositionListener)iterator.next();
            listener.accept(this.owner.getCaretLine(), this.owner.getColumn());
        }

    }
}
