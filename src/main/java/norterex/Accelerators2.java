/*
 * Picks the accelerator modifier, Command on a Mac unless the accelerators.enforceCtrl setting is
 * true, else Ctrl; defaultModifier is fixed at class load, while getDefaultModifier rechecks on
 * each call.
 */
package norterex;

import org.eclipse.swt.SWT;

/**
 * Holds the modifier keys used for accelerators.
 */
public class Accelerators2 {

	public static int defaultModifier;

	public static int getDefaultModifier() {
		if (Platform.isMac() && !Paths.getBoolean("accelerators.enforceCtrl", false)) {
			return SWT.COMMAND;
		}
		return SWT.CTRL;
	}

	static {
		if (Platform.isMac() && !Paths.getBoolean("accelerators.enforceCtrl", false)) {
			defaultModifier = SWT.COMMAND;
		} else {
			defaultModifier = SWT.CTRL;
		}
	}
}
