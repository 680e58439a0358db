package norterex;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;

/**
 * Restores the arrow cursor when the pointer leaves the popup while no resize is in progress.
 */
class PopupMouseTrackListener extends MouseTrackAdapter {

    final ResizablePopup popup;

    PopupMouseTrackListener(final ResizablePopup popup) {
        this.popup = popup;
    }

    @Override
    public void mouseExit(final MouseEvent event) {
        if (this.popup.resizeEdge == null) {
            ResizeEdge.NONE.applyCursor(this.popup.shell);
        }
    }
}
