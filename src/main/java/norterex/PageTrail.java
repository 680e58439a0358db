/*
 * Draws the wizard page titles in one line, separated by " > ". One method both measures and
 * paints the trail, so the size the layout asks for matches what is drawn. computeSize measures
 * with a short-lived GC and disposes it afterwards, and the paint listener draws on the event's
 * GC.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * Shows the titles of a wizard's pages in their order in one line, the current page in bold.
 */
final class PageTrail extends Canvas {
	private static final String SEPARATOR = " > ";

	@NotNull
	private final WizardPages pages;

	PageTrail(@NotNull Color background, @NotNull WizardPages pages, @NotNull Composite parent) {
		super(parent, SWT.NONE);
		this.pages = pages;
		setBackground(background);
		addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				layoutTrail(e.gc, true);
			}
		});
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		final GC gc = new GC(this);
		try {
			final Point size = layoutTrail(gc, false);
			// A given hint overrides the measured value on its own axis: wHint 200 with a measured
			// 150x15 gives 200x15.
			return new Point(wHint != SWT.DEFAULT ? wHint : size.x, hHint != SWT.DEFAULT ? hHint : size.y);
		} finally {
			gc.dispose();
		}
	}

	/**
	 * Measures the trail and, with paint, draws it; returns the size it takes.
	 */
	private Point layoutTrail(@NotNull GC gc, boolean paint) {
		final Font normalFont = getFont();
		final Font boldFont = SwtThread.getResources().getBoldFont();
		final WizardPage current = pages.getCurrent();
		int x = 0;
		int height = 0;
		for (WizardPage page = pages.getFirst(); page != null; page = pages.getNext(page)) {
			// x moves past the start only after a title, so the separator lands between titles and
			// never before the first one.
			if (x > 0) {
				gc.setFont(normalFont);
				final Point extent = gc.textExtent(SEPARATOR);
				if (paint) {
					// With transparent set, the text background is not filled and the canvas
					// background shows through.
					gc.drawText(SEPARATOR, x, 0, true);
				}
				x += extent.x;
				height = Math.max(height, extent.y);
			}
			// Compared by reference, so only the exact page object the navigator calls current is
			// bold.
			gc.setFont(page == current ? boldFont : normalFont);
			final Point extent = gc.textExtent(page.getTitle());
			if (paint) {
				gc.drawText(page.getTitle(), x, 0, true);
			}
			x += extent.x;
			height = Math.max(height, extent.y);
		}
		// Restores the control font so the GC does not keep the bold font of the last title.
		gc.setFont(normalFont);
		return new Point(x, height);
	}
}
