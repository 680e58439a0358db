/*
 * Forwards each paint event of a Gutter to its protected paint method, so the Gutter need not
 * implement PaintListener itself.
 */
package norterex;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

class GutterPaintListener implements PaintListener {
    final Gutter owner;

    GutterPaintListener(Gutter owner) {
        this.owner = owner;
    }

    public void paintControl(PaintEvent event) {
        this.owner.paint(event);
    }
}
