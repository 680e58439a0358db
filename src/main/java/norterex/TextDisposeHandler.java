package norterex;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * When the text widget goes, the gutter and the marker bar beside it go with it. The color scheme
 * the gutter is painted with is the caller's and is left as it is.
 */
class TextDisposeHandler implements DisposeListener {
    final StyledTextView owner;

    TextDisposeHandler(StyledTextView view, ColorProvider colorProvider) {
        this.owner = view;
    }

    public void widgetDisposed(DisposeEvent event) {
        if (!this.owner.getGutter().isDisposed()) {
            this.owner.getGutter().dispose();
        }
        if (!this.owner.getMarkerBar().isDisposed()) {
            this.owner.getMarkerBar().dispose();
        }
    }
}
