package norterex;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Watches the horizontal scroll bar of the text widget; the top pixel does not change when the
 * view scrolls sideways, so each move of the bar is told to the scroll listeners here.
 */
final class HorizontalScrollHandler extends SelectionAdapter {
    final StyledTextView owner;

    HorizontalScrollHandler(StyledTextView owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        this.owner.notifyScrolled();
    }
}
