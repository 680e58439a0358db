package norterex;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Watches mouse, resize and scroll bar events of the text widget; whenever the top pixel has moved
 * since it was last recorded, the new one is recorded and the scroll listeners are told.
 */
final class MouseScrollHandler implements Listener {
    final StyledTextView owner;

    MouseScrollHandler(StyledTextView owner) {
        this.owner = owner;
    }

    public void handleEvent(Event event) {
        int topPixel = this.owner.getTopPixel();
        if (topPixel == this.owner.lastTopPixel) {
            return;
        }

        this.owner.lastTopPixel = topPixel;
        this.owner.notifyScrolled();
    }
}
