/*
 * Redraws the sections when the content composite moves, as in scrolling, or is resized, so the
 * painted borders are redrawn at their new place.
 */
package norterex;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

class ScrollRepaintListener extends ControlAdapter {
  final AbstractDetailsView view;

  ScrollRepaintListener(AbstractDetailsView view) {
    this.view = view;
  }

  public void controlMoved(ControlEvent event) {
    view.repaintSections();
  }

  public void controlResized(ControlEvent event) {
    view.repaintSections();
  }
}
