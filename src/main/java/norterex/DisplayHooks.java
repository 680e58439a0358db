package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * The hooks bound to one display: each callback runs once, in the order added, when the display
 * is disposed.
 */
final class DisplayHooks {
	private final List<Callback> callbacks = new ArrayList<Callback>();

	DisplayHooks(@NotNull Display display) {
		display.disposeExec(new Runnable() {
			public void run() {
				for (Callback callback : callbacks) {
					callback.onResult(true, DialogFactory.INSTANCE.createMonitor());
				}
			}
		});
	}

	void add(@NotNull Callback callback) {
		callbacks.add(callback);
	}
}
