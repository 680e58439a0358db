/*
 * Timer callback that copies the panel's tooltipText onto the clone label's control and skips a
 * disposed control. The panel requests it from setTooltipText, so tooltip changes made on any
 * thread reach the widget.
 */
package norterex;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

class TooltipUpdater extends DisplayTimer {
    final CloneStatusPanel owner;

    TooltipUpdater(CloneStatusPanel owner,final int delay, final boolean repeats, final Display display) {
        super(delay, repeats, display);
        this.owner = owner;
    }

    @Override
    protected void fire() {
        final Control cloneLabel = this.owner.cloneLabel.getControl();
        if (cloneLabel.isDisposed()) {
            return;
        }
        // The text is read when the timer fires, so after several quick requests the latest value
        // is the one applied.
        cloneLabel.setToolTipText(this.owner.tooltipText);
    }
}
