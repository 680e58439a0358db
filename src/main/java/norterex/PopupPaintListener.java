package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Point;

/**
 * Draws a one-pixel border along the edge of the borderless popup shell.
 */
class PopupPaintListener implements PaintListener {

    final ResizablePopup popup;

    PopupPaintListener(final ResizablePopup popup) {
        this.popup = popup;
    }

    @Override
    public void paintControl(final PaintEvent event) {
        final Point size = this.popup.shell.getSize();

        event.gc.setForeground(this.popup.shell.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
        // Width and height are reduced by one so the outline stays inside the shell.
        event.gc.drawRectangle(0, 0, size.x - 1, size.y - 1);
    }
}
