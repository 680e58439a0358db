/*
 * Redraws every section whenever the scrolled area is resized, so the painted borders match the
 * new size.
 */
package norterex;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

class ResizeRepaintListener extends ControlAdapter {
  final AbstractDetailsView view;

  ResizeRepaintListener(AbstractDetailsView view) {
    this.view = view;
  }

  public void controlResized(ControlEvent event) {
    view.repaintSections();
  }
}
