/*
 * Frees the two grey colors the details view allocated, once the widget it was attached to is
 * disposed.
 */
package norterex;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class ColorDisposeListener implements DisposeListener {
  final AbstractDetailsView view;

  ColorDisposeListener(AbstractDetailsView view) {
    this.view = view;
  }

  public void widgetDisposed(DisposeEvent event) {
    view.backgroundColor.dispose();
    view.borderColor.dispose();
  }
}
