package norterex;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Watches the key events of the text widget; keys can scroll the text, so whenever the top pixel
 * has moved since it was last recorded, the new one is recorded and the scroll listeners are told.
 */
final class KeyEventHandler implements Listener {
    final StyledTextView owner;

    KeyEventHandler(StyledTextView owner) {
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
