/*
 * Timer whose firing refreshes the throttled label field's text from its pending values.
 */
package norterex;

import org.eclipse.swt.widgets.Display;

class ThrottledLabelUpdater extends DisplayTimer {
  final ThrottledLabelField field;

  ThrottledLabelUpdater(ThrottledLabelField field, int delay, boolean repeated, Display display) {
    super(delay, repeated, display);
    this.field = field;
  }

  @Override
  public void fire() {
    field.refreshLabel();
  }
}
