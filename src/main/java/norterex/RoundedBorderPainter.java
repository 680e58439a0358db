/*
 * Paints two nested rounded rectangles with 10-pixel corners: the darker border color at the outer
 * edge, and the background grey one pixel inside. For a 100×50 section the outer rectangle is at
 * 0,0 and 99×49, and the inner one at 1,1 and 97×47.
 */
package norterex;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

class RoundedBorderPainter implements PaintListener {
  final AbstractDetailsView view;
  final Composite composite;

  RoundedBorderPainter(AbstractDetailsView view, Composite composite) {
    this.view = view;
    this.composite = composite;
  }

  public void paintControl(PaintEvent event) {
    final int radius = 10;
    Point size = this.composite.getSize();

    event.gc.setAntialias(1);

    event.gc.setForeground(view.borderColor);
    event.gc.drawRoundRectangle(0, 0, size.x - 1, size.y - 1, 10, 10);

    event.gc.setForeground(view.backgroundColor);
    event.gc.drawRoundRectangle(1, 1, size.x - 3, size.y - 3, 10, 10);
  }
}
