/*
 * Mouse-move handler for a resizable popup. While resizeEdge is null it sets the cursor for the
 * edge under the pointer; once resizeEdge is set, it forwards each move to resize.
 */
package norterex;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;

class PopupMouseMoveListener implements MouseMoveListener {

    final ResizablePopup popup;

    PopupMouseMoveListener(final ResizablePopup popup) {
        this.popup = popup;
    }

    @Override
    public void mouseMove(final MouseEvent event) {
        if (this.popup.resizeEdge == null) {
            this.popup.locateEdge(event.x, event.y).applyCursor(this.popup.shell);
        } else {
            this.popup.resize(event);
        }
    }
}
