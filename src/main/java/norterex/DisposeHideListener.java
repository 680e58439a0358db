/*
 * Hides the owning tooltip when the watched control is disposed, so its tip shell goes away with
 * it.
 */
package norterex;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class DisposeHideListener implements DisposeListener {
    final RichToolTip tip;

    DisposeHideListener(final RichToolTip richToolTip) {
        this.tip = richToolTip;
    }

    @Override
    public void widgetDisposed(final DisposeEvent e) {
        this.tip.hide();
    }
}
