package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Creates the splash window that shows the progress of the start.
 */
public final class ProgressReporterFactory {

	private ProgressReporterFactory() {
	}

	/**
	 * Opens a splash window with the image, centered on the primary monitor; the current step is
	 * written over the image's lower part, and the progress is a bar of the given height along its
	 * bottom. The splash may be fed from any thread. It closes when the progress is complete.
	 * Must be called on the SWT thread.
	 */
	@NotNull
	public static ProgressReporter create(@NotNull Image image, @NotNull Display display, int barHeight) {
		SwtThread.checkSwtThread();
		final Splash splash = new Splash(image, display, barHeight);
		splash.open();
		return splash;
	}

	private static final class Splash implements ProgressReporter, PaintListener, Runnable {
		private final Image image;
		private final Display display;
		private final int barHeight;
		private Shell shell;

		private volatile String message;
		private volatile long done;
		private volatile long total = 1;

		Splash(Image image, Display display, int barHeight) {
			this.image = image;
			this.display = display;
			this.barHeight = barHeight;
		}

		void open() {
			shell = new Shell(display, SWT.NO_TRIM);
			final Rectangle imageBounds = image.getBounds();
			final Rectangle monitor = display.getPrimaryMonitor().getBounds();
			shell.setBounds(monitor.x + (monitor.width - imageBounds.width) / 2, monitor.y + (monitor.height - imageBounds.height) / 2, imageBounds.width, imageBounds.height);
			shell.addPaintListener(this);
			shell.open();
		}

		public void setProgress(long done, long total) {
			synchronized (this) {
				this.done = done;
				this.total = total;
			}
			update();
		}

		public void setMessage(String message) {
			this.message = message;
			update();
		}

		private void update() {
			if (!display.isDisposed()) {
				display.asyncExec(this);
			}
		}

		/**
		 * Shows the current state, on the SWT thread.
		 */
		public void run() {
			if (shell == null || shell.isDisposed()) {
				return;
			}
			final long currentDone;
			final long currentTotal;
			synchronized (this) {
				currentDone = done;
				currentTotal = total;
			}
			if (currentTotal > 0 && currentDone >= currentTotal) {
				shell.dispose();
				return;
			}
			shell.redraw();
		}

		public void paintControl(PaintEvent e) {
			final GC gc = e.gc;
			final Rectangle bounds = shell.getClientArea();
			gc.drawImage(image, 0, 0);
			final String text = message;
			if (text != null) {
				gc.setForeground(display.getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
				gc.drawText(text, 8, bounds.height - barHeight - gc.getFontMetrics().getHeight() - 8, true);
			}
			if (total > 0) {
				gc.setBackground(display.getSystemColor(SWT.COLOR_LIST_SELECTION));
				gc.fillRectangle(0, bounds.height - barHeight, (int)(bounds.width * Math.min(done, total) / total), barHeight);
			}
		}
	}
}
