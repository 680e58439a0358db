/*
 * Timer that, when fired, applies the indicator's latest stored current and total values to its
 * bars.
 */
package norterex;

import org.eclipse.swt.widgets.Display;

class ProgressUpdater extends DisplayTimer {
  final ProgressIndicator indicator;

  ProgressUpdater(ProgressIndicator indicator, int delay, boolean repeated, Display display) {
    super(delay, repeated, display);
    this.indicator = indicator;
  }

  @Override
  public void fire() {
    indicator.applyProgress(indicator.current, indicator.total);
  }
}
