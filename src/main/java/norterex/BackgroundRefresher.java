package norterex;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * Keeps a background image of the composite's size and background color, so children that inherit
 * the background are painted alike. The image is made again on every resize and released when the
 * composite is disposed.
 */
final class BackgroundRefresher extends ControlAdapter implements DisposeListener {
	@NotNull
	private final Composite composite;
	private Image image;

	BackgroundRefresher(@NotNull Composite composite) {
		this.composite = composite;
	}

	@Override
	public void controlResized(ControlEvent e) {
		Point size = composite.getSize();
		if (size.x <= 0 || size.y <= 0) {
			return;
		}
		Image newImage = new Image(composite.getDisplay(), size.x, size.y);
		GC gc = new GC(newImage);
		try {
			gc.setBackground(composite.getBackground());
			gc.fillRectangle(0, 0, size.x, size.y);
		}
		finally {
			gc.dispose();
		}
		composite.setBackgroundImage(newImage);
		releaseImage();
		image = newImage;
	}

	public void widgetDisposed(DisposeEvent e) {
		releaseImage();
	}

	private void releaseImage() {
		if (image != null) {
			image.dispose();
			image = null;
		}
	}
}
