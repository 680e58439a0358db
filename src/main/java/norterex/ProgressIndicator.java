/*
 * Shows progress with two SWT bars in a content panel: one with a range of 0 to 100 and one
 * indeterminate. setProgress stores the numbers under this object's lock and asks a one-shot timer
 * with a delay of 500 to fire. The timer's handler calls applyProgress, which requires the SWT
 * thread. applyProgress picks the visible bar and sets its position.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ProgressBar;
import org.jetbrains.annotations.NotNull;

final class ProgressIndicator implements ProgressView {
  private final Composite composite;
  private final ContentPanel barContainer;
  private final ProgressBar determinateBar;
  private final ProgressBar indeterminateBar;
  private final DisplayTimer updater;

  /**
   * The latest values from setProgress, written under the lock and read by the timer's handler.
   */
  long current;
  long total;

  public ProgressIndicator(@NotNull Composite parent) {
    composite = WidgetFactory.wrap(parent);
    barContainer = new ContentPanel(composite);

    determinateBar = new ProgressBar(barContainer, SWT.NONE);
    indeterminateBar = new ProgressBar(barContainer, SWT.INDETERMINATE);

    determinateBar.setMinimum(0);
    determinateBar.setMaximum(100);

    GridBuilder grid = new GridBuilder(composite);
    grid.verticalFill();
    grid.endRow();

    grid.add(barContainer, 0, 0, false, true, false, true);

    Layouts.applyLayout(composite);

    updater = new ProgressUpdater(this, 500, false, parent.getDisplay());
  }

  public Control getControl() {
    return composite;
  }

  public void setProgress(long current, long total) {
    Assertions.assertTrue(current >= 0L);
    Assertions.assertTrue(total >= 0L);
    Assertions.assertTrue(current <= total);

    synchronized (this) {
      this.current = current;
      this.total = total;
    }
    updater.request();
  }

  public void applyProgress(long current, long total) {
    SwtThread.checkSwtThread();

    Assertions.assertTrue(current >= 0L);
    Assertions.assertTrue(total >= 0L);
    Assertions.assertTrue(current <= total);

    if (barContainer.isDisposed()) {
      return;
    }

    // A total of 0 shows the indeterminate bar; 0 of 0 passes the assertions.
    if (total == 0L) {
      barContainer.show(indeterminateBar);
    } else {
      barContainer.show(determinateBar);

      // Rounded percentage: 3 of 8 gives 37.5, which rounds to 38. Clamping keeps the value within
      // the bar's range of 0 to 100.
      int progress = (int) Math.round(1.0D * (double) current * 100.0D / (double) total);
      progress = Ranges.clamp(0, progress, 100);

      determinateBar.setSelection(progress);
    }
  }
}
