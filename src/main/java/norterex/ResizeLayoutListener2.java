/*
 * Recomputes the view's minimum scroll size each time the scrolled area is resized, so the content
 * follows the new width.
 */
package norterex;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

class ResizeLayoutListener2 extends ControlAdapter {
  final AbstractDetailsView view;

  ResizeLayoutListener2(AbstractDetailsView view) {
    this.view = view;
  }

  public void controlResized(ControlEvent event) {
    view.updateMinSize();
  }
}
