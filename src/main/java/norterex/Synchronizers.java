package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The synchronizers of the open project windows, so they can be paused and resumed together.
 */
public final class Synchronizers {
	private final List synchronizers = new ArrayList();
	private boolean paused;

	public synchronized void add(@NotNull Synchronizer synchronizer) {
		synchronizers.add(synchronizer);
		synchronizer.setPaused(paused);
	}

	public synchronized void remove(@NotNull Synchronizer synchronizer) {
		synchronizers.remove(synchronizer);
	}

	/**
	 * While paused, no window gathers the git status in its refreshes.
	 */
	public synchronized void setPaused(boolean paused) {
		this.paused = paused;
		for (Iterator i = synchronizers.iterator(); i.hasNext();) {
			((Synchronizer) i.next()).setPaused(paused);
		}
	}
}
