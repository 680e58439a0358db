package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Sash;

/**
 * Sash form with two panes whose split is given as the share of the first pane. The share is
 * applied as soon as both panes exist, at the latest when the pane is laid out.
 */
final class SplitPane extends SashForm {

  private double weight = 0.5;
  private boolean weightPending;

  SplitPane(Composite parent, int style) {
    super(parent, style);
    addListener(SWT.Resize, new PendingWeightListener(this));
  }

  /**
   * @param weight share of the first pane, between 0 and 1
   */
  public void setWeight(double weight) {
    this.weight = weight;
    weightPending = true;
    applyWeight();
  }

  void applyWeight() {
    if (!weightPending) {
      return;
    }
    int panes = 0;
    for (Control child : getChildren()) {
      if (!(child instanceof Sash)) {
        panes++;
      }
    }
    if (panes != 2) {
      return;
    }
    int first = (int)Math.round(weight * 1000);
    setWeights(new int[] {first, 1000 - first});
    weightPending = false;
  }

  private static final class PendingWeightListener implements Listener {
    private final SplitPane pane;

    PendingWeightListener(SplitPane pane) {
      this.pane = pane;
    }

    @Override
    public void handleEvent(Event event) {
      pane.applyWeight();
    }
  }
}
