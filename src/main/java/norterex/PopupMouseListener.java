package norterex;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * Starts a resize when the left button goes down in the margin around the content, and ends it
 * when the button is released.
 */
class PopupMouseListener extends MouseAdapter {

    final ResizablePopup popup;

    PopupMouseListener(final ResizablePopup popup) {
        this.popup = popup;
    }

    @Override
    public void mouseDown(final MouseEvent event) {
        if (event.button != 1) {
            return;
        }

        final ResizeEdge edge = this.popup.locateEdge(event.x, event.y);

        // A press on the content itself starts no resize.
        if (edge != ResizeEdge.NONE) {
            this.popup.anchorBounds = this.popup.shell.getBounds();
            this.popup.resizeEdge = edge;
        }
    }

    @Override
    public void mouseUp(final MouseEvent event) {
        if (event.button != 1) {
            return;
        }

        this.popup.resizeEdge = null;
        this.popup.anchorBounds = null;
    }
}
