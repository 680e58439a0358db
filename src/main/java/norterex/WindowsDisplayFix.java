package norterex;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * Stand-in for the display adjustment SwtThread applies on Windows only. This build ships the GTK
 * SWT (Linux), so the call is never reached; the code does not show what the adjustment is, and the
 * stand-in changes nothing.
 */
final class WindowsDisplayFix {
	private WindowsDisplayFix() {
	}

	static void apply(@NotNull Display display) {
	}
}
