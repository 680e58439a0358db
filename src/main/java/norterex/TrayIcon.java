package norterex;

import java.io.File;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The icon of the application in the system tray. Where the platform has no system tray (for
 * example a bare X server), no icon is shown.
 */
public final class TrayIcon {

	private final Display display;
	private TrayItem item;

	private TrayIcon(@NotNull Display display) {
		this.display = display;
	}

	/**
	 * May be called from any thread; the icon is shown by install on the SWT thread.
	 */
	@NotNull
	public static TrayIcon create(@NotNull File settingsDir, @NotNull Display display) {
		return new TrayIcon(display);
	}

	/**
	 * Shows the icon; does nothing when there is no system tray or the icon is shown already.
	 */
	public void install() {
		SwtThread.checkSwtThread();
		if (item != null) {
			return;
		}
		final Tray tray = display.getSystemTray();
		if (tray == null) {
			return;
		}
		item = new TrayItem(tray, 0);
		item.setImage(Images.getAppIcon());
		item.setToolTipText(ProductVersion.getInstance().getName());
	}

	/**
	 * The shown item; null when there is no system tray or install has not run.
	 */
	@Nullable
	public TrayItem getItem() {
		return item;
	}
}
