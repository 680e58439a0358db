/*
 * Paint listener that draws a one-pixel line in the system's normal shadow colour along the bottom
 * edge of the banner's client area.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * Draws the line that separates the wizard's white banner from the area below it.
 */
final class WizardBannerPaintListener implements PaintListener {
	final Wizard wizard;
	final Composite banner;

	WizardBannerPaintListener(Wizard wizard, Composite banner) {
		this.wizard = wizard;
		this.banner = banner;
	}

	public void paintControl(PaintEvent e) {
		final Rectangle area = banner.getClientArea();
		e.gc.setForeground(banner.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		// For an area at 0,0 sized 400 by 60, the line runs at y 59 from x 0 to 400, the last row
		// inside the area.
		e.gc.drawLine(area.x, area.y + area.height - 1, area.x + area.width, area.y + area.height - 1);
	}
}
