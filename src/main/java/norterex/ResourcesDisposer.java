/*
 * Display dispose hook that frees all managed resources, then clears SwtThread.resources.
 */
package norterex;

final class ResourcesDisposer implements Runnable {

	@Override
	public void run() {
		SwtThread.resources.disposeAll();
		SwtThread.resources = null;
	}

}
