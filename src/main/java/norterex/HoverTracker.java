/*
 * Shows a tooltip shell when the mouse rests on the owner control, and hides it when the mouse
 * leaves. Each hover first disposes the old tip, then passes the position to the hover listener,
 * and stops if the text is null after that. Otherwise a new shell is built, sized to the wrap
 * width, placed so it stays on screen, and hidden later by a timer.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

class HoverTracker extends MouseTrackAdapter {
    final Control control;
    final RichToolTip tip;

    HoverTracker(final RichToolTip richToolTip, final Control control) {
        this.tip = richToolTip;
        this.control = control;
    }

    @Override
    public void mouseExit(final MouseEvent e) {
        this.tip.hide();
    }

    @Override
    public void mouseHover(final MouseEvent e) {
        // Dispose any earlier shell first, so repeated hovers never stack tips.
        this.tip.hide();

        if (tip.hoverListener != null) {
            // This runs before the text check, so the listener may set or clear the text for this
            // spot.
            tip.hoverListener.showAt(new Point(e.x, e.y));
        }
        if (this.tip.text == null) {
            return;
        }
        final Display d = this.control.getDisplay();
        this.tip.tipShell = new Shell(
                this.control.getShell(),
                SWT.ON_TOP | SWT.NO_FOCUS | SWT.TOOL);
        this.tip.tipShell.setBackground(
                d.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
        final FillLayout layout = new FillLayout();
        layout.marginWidth = 2;
        layout.marginHeight = 2;
        tip.tipShell.setLayout(layout);

        this.tip.tipText = new StyledText(
                this.tip.tipShell, SWT.READ_ONLY | SWT.WRAP | SWT.MULTI);
        this.tip.tipText.setForeground(
                d.getSystemColor(SWT.COLOR_INFO_FOREGROUND));
        this.tip.tipText.setBackground(
                d.getSystemColor(SWT.COLOR_INFO_BACKGROUND));

        this.tip.applyText();

        // A width of -1 gives no wrap hint, and a height of -1 lets SWT compute the height.
        final Point size = this.tip.tipShell.computeSize(tip.wrapWidth, -1);
        tip.tipShell.setSize(size);

        // keep the tip on screen
        final Rectangle displayRect = d.getBounds();
        // Map to display coordinates, 20 pixels below the pointer.
        final Point pt = d.map(this.control, null, e.x, e.y + 20);
        if (pt.x + size.x >= displayRect.width) {
            // Example: on a display 1920 wide, a tip 300 wide at x 1700 moves to x 1615.
            pt.x = displayRect.width - size.x - 5;
        }
        if (pt.y + size.y >= displayRect.height) {
            // Near the bottom edge, the tip is raised 100 pixels rather than clamped.
            pt.y -= 100;
        }
        this.tip.tipShell.setLocation(pt);

        this.tip.tipShell.setVisible(true);

        d.timerExec(tip.hideDelay, new HideTipTask(this));
    }
}
