package norterex;

import java.util.Iterator;

import org.eclipse.swt.custom.CaretEvent;
import org.eclipse.swt.custom.CaretListener;

/**
 * on every caret move each cursor listener gets the caret line and the column from the line
 * start, both zero-based
 */
class CaretHandler implements CaretListener {
    final StyledTextView owner;

    CaretHandler(StyledTextView view) {
        this.owner = view;
    }

    public void caretMoved(CaretEvent event) {
        Iterator iterator = this.owner.cursorListeners.iterator();

        while(iterator.hasNext()) {
            PositionListener listener = (PositionListener)iterator.next();
            listener.accept(this.owner.getCaretLine(), this.owner.getColumn());
        }

    }
}
