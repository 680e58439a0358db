/*
 * Paints the text over the about panel's logo image: a license description and an optional
 * free-updates date in an upper block, then a "Powered by" credits list in a lower block. Each
 * line goes through the owner panel's drawLine, which takes the current vertical offset and
 * returns the offset for the next line, so the calls within a block must keep this order.
 */
package norterex;

import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

class AboutPaintListener implements PaintListener {

	final Image logo;
	final AboutPanel owner;

	AboutPaintListener(final AboutPanel owner, final Image logo) {
		this.owner = owner;
		this.logo = logo;
	}

	public void paintControl(final PaintEvent event) {

		event.gc.setForeground(event.display.getSystemColor(SWT.COLOR_WHITE));

		// A font is created here only on Windows and on non-macOS Unix; elsewhere it stays null
		// and the shared default font is used.
		Font font = null;
		if (Platform.isWindows()) {
			font = new Font(event.display, "Verdana", 8, SWT.NONE);
		} else if (Platform.isUnix() && !Platform.isMac()) {
			// Unix other than macOS
			font = new Font(event.display, "Sans", 7, SWT.NONE);
		}

		try {
			event.gc.setFont(font != null ? font : SwtThread.getResources().getDefaultFont());
			event.gc.setAntialias(SWT.ON);

			// Both blocks are anchored to the bottom of the logo: the license block starts 306
			// pixels above it and the credits 116 above it, however far the first block ran.
			int offset = logo.getBounds().height - 306;
			offset = owner.drawLine(owner.describeLicense(owner.license), event.gc, offset);
			final Date dateExpires = owner.license.getFreeUpdatesUntil();
			if (dateExpires != null) {
				offset = owner.drawLine("Free Updates until " + AboutPanel.dateFormat.format(
						dateExpires), event.gc, offset);
			}

			offset = logo.getBounds().height - 116;
			offset = owner.drawLine("Powered by:", event.gc, offset);

			// The file-watcher credit is drawn only on macOS.
			if (Platform.isMac()) {
				offset = owner.drawLine("   IntelliJ IDEA (fsNotifier), \u00A9 by JetBrains s.r.o.", event.gc,
				                        offset);
			}

			offset = owner.drawLine("   JGit, \u00A9 by Robin Example and others", event.gc, offset);
			offset = owner.drawLine("   JNA, \u00A9 by Sam Sample", event.gc, offset);
			offset = owner.drawLine("   SWT/JFace, \u00A9 by eclipse.org", event.gc, offset);
			offset = owner.drawLine("   Trilead SSH, \u00A9 by Trilead AG", event.gc, offset);
		} finally {
			// A new font is built on every paint call, so it is disposed after each paint; the
			// shared default font is never disposed here.
			if (font != null) {
				font.dispose();
			}
		}
	}
}
