/*
 * Static holder of the application's single SWT Display and its ResourceManager, with helpers that
 * check and switch threads. createDisplay may run only once and registers ResourcesDisposer, so
 * resources are freed with the display. runSync and runAsync run at once on the SWT thread and
 * otherwise post through exec. exec drops the runnable when there is no usable display.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.DeviceData;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

public final class SwtThread {

	private static final Logger3 logger = LoggerFactory.getLogger("q.swt");

	static ResourceManager resources;

	private static Display display;

	private static DisplayHooks displayHooks;

	public static Display createDisplay(@NotNull String appName) {
		Assertions.assertTrue(display == null);
		// Outside release builds, the application name gets a suffix from this class's name.
		if (!BuildFlags.isReleaseBuild()) {
			appName += "-" + ClassNames.nameOf(SwtThread.class);
		}
		Display.setAppName(appName);
		Display result;
		// With the ui.detectLeaks setting, the display tracks allocated resources and a
		// ControlHost is attached.
		if (Settings.getBoolean("ui.detectLeaks", false)) {
			DeviceData data = new DeviceData();
			data.tracking = true;
			result = new Display(data);
			new ControlHost().attach();
		} else {
			result = new Display();
		}
		display = result;
		resources = new ResourceManager(result);
		// On disposal the display runs ResourcesDisposer, which frees all cached resources and
		// clears the resources field.
		result.disposeExec(new ResourcesDisposer());
		if (SWT.getPlatform().equals("win32")) {
			WindowsDisplayFix.apply(result);
		}
		return result;
	}

	/**
	 * Shares the class lock with exec. A thread that read the display just before disposal hits a
	 * device-disposed error, which exec catches.
	 */
	synchronized public static void disposeDisplay() {
		SwtThread.checkSwtThread();
		display.dispose();
		display = null;
	}

	public static ResourceManager getResources() {
		return resources;
	}

	public static void checkSwtThread() {
		if (!SwtThread.isSwtThread()) {
			CgRuntimeException e = new CgRuntimeException("SWT thread expected, current thread: " + Thread.currentThread());
			e.printStackTrace();
			throw e;
		}
	}

	public static void checkNotSwtThread() {
		if (SwtThread.isSwtThread()) {
			CgRuntimeException e = new CgRuntimeException("No SWT thread expected");
			e.printStackTrace();
			throw e;
		}
	}

	public static void runSync(@NotNull Runnable runnable) {
		if (isSwtThread()) {
			runnable.run();
		} else {
			exec(runnable, true);
		}
	}

	/**
	 * On the SWT thread nothing is deferred: the runnable finishes before the caller continues.
	 */
	public static void runAsync(@NotNull Runnable runnable) {
		if (isSwtThread()) {
			runnable.run();
		} else {
			exec(runnable, false);
		}
	}

	/**
	 * Hands the runnable to the display; while none is there, or once it is disposed, the
	 * runnable is dropped with a warning.
	 */
	private static void exec(@NotNull Runnable runnable, boolean sync) {
		Display current;
		synchronized (SwtThread.class) {
			current = display;
		}
		if (current == null) {
			logger.warn("runnable ignored", new Throwable());
			return;
		}
		try {
			if (sync) {
				current.syncExec(runnable);
			} else {
				current.asyncExec(runnable);
			}
		} catch (SWTException e) {
			// Only the device-disposed error is expected here; any other SWTException is rethrown.
			if (e.code != SWT.ERROR_DEVICE_DISPOSED) {
				throw e;
			}
			logger.warn("runnable ignored", e);
		}
	}

	/**
	 * Off the SWT thread, the supplier runs wrapped in SyncCall, and its result is read back after
	 * runSync returns.
	 */
	public static Object callSync(@NotNull Supplier supplier) {
		if (isSwtThread()) {
			return supplier.get();
		} else {
			SyncCall syncCall = new SyncCall(supplier);
			SwtThread.runSync(syncCall);
			return syncCall.getResult();
		}
	}

	@NotNull
	public static Object callSyncNonNull(@NotNull Supplier supplier) {
		return Assertions.assertNotNull(callSync(supplier));
	}

	public static boolean isSwtThread() {
		// Display.getCurrent is non-null only on a thread that owns a display.
		return Display.getCurrent() != null;
	}

	public static void init() {
	}

	public static void runEventLoop() {
		// Errors during dispatch go to ThemeInstaller.handle instead of ending the loop, which
		// stops only when the display is disposed.
		while (!display.isDisposed()) {
			try {
				if (!display.readAndDispatch())
					display.sleep();
			} catch (Throwable e) {
				ThemeInstaller.handle(e);
			}
		}
	}

	public static void beep() {
		if (display == null) {
			return;
		}
		display.beep();
	}

	public static void addDisplayHook(@NotNull Callback callback) {
		checkSwtThread();
		// DisplayHooks is created on first use for the current display.
		if (displayHooks == null) {
			displayHooks = new DisplayHooks(display);
		}
		displayHooks.add(callback);
	}

}
