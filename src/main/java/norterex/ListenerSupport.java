/*
 * Holds listeners in insertion order and notifies each one through runAll. Every method checks
 * that it runs on the SWT thread.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public abstract class ListenerSupport {

	private final Collection listeners = new ArrayList();

	protected ListenerSupport() {
	}

	/**
	 * The action must also be a Listener2; it is registered and then told once right away, so it
	 * starts in step with the current state.
	 */
	public final void addAndRun(@NotNull ActionBase action) {
		SwtThread.checkSwtThread();
		add((Listener2) action);
		action.onChanged();
	}

	public void add(@NotNull Listener2 listener) {
		SwtThread.checkSwtThread();
		Assertions.assertTrue(!listeners.contains(listener));
		listeners.add(listener);
	}

	public void remove(@NotNull Listener2 listener) {
		SwtThread.checkSwtThread();
		Assertions.assertTrue(listeners.contains(listener));
		listeners.remove(listener);
	}

	public void runAll() {
		SwtThread.checkSwtThread();
		// Iterates over a copy, so a listener may add or remove listeners during notification
		// without breaking the loop.
		for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext(); ) {
			Listener2 listener = (Listener2) i.next();
			listener.onChanged();
		}
	}

}
