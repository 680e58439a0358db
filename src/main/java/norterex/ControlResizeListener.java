/*
 * On every resize of the text widget, repaints it and recomputes both bar sizes of the owning
 * view, which depend on the new client area.
 */
package norterex;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

class ControlResizeListener extends ControlAdapter {
    final StyledTextView owner;
    ControlResizeListener(StyledTextView view) {
        this.owner = view;
    }

    public void controlResized(ControlEvent event) {
        this.owner.textWidget.redraw();
        this.owner.updateVerticalBar();
        this.owner.updateHorizontalBar();
    }
}
