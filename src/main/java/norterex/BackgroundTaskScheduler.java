/*
 * Holds background tasks per file and runs them only after every window registered for that file
 * has been idle long enough. Registration and scheduling lock the scheduler and keep three maps in
 * step: files to windows, files to queued tasks, and windows to idle state. processIdleTasks hands
 * all tasks of fully idle files to the task runner as one IdleTaskBatch. It then sets the timer
 * for the next window due to turn idle, or cancels the timer when nothing waits.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BackgroundTaskScheduler implements BackgroundTaskService {
	/**
	 * The configured value is multiplied by 1000, so a value of 300 gives 300000 ms.
	 */
	private static final int IDLE_DELAY_MS = Paths.getInt("backgroundTasks.idleDelaySeconds", 0, 3600,
			Paths.getInt("backgroundTasks.idle-delay-seconds", 0, 3600, 300)) * 1000;
	static final Logger3 LOG = LoggerFactory.getLogger("norterex.backgroundTask");

	private final MultiMap registry = MultiMap.create();
	/**
	 * Tasks queued per file, in scheduling order. The entry goes when its tasks are dispatched or
	 * when the file's last window unregisters.
	 */
	private final Map pendingTasks = new HashMap();

	/**
	 * Maps each window to its IdleState. A null value means no idle level is set, so that window
	 * never counts as idle.
	 */
	final Map frameIdleStates = new HashMap();
	private final RestartableTimer idleTimer;
	private final DetailsSettings taskRunner;
	final IdleViewController viewController;

	public BackgroundTaskScheduler(DetailsSettings localThreadFactory) {
		if (localThreadFactory == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
		this.taskRunner = localThreadFactory;

		this.idleTimer = new LockedTask(this, false);

		this.viewController = new IdleViewController(this);

		SwtThread.runSync(new FlushTask(this));
	}

	public synchronized void scheduleTask(File file, Runnable task,
			IdleLevel level) {
		LOG.debug("Scheduling " + task + " for " + file + " at level " + level + ".");

		List pending = (List) this.pendingTasks.get(file);

		if (pending == null) {
			pending = new ArrayList();
			this.pendingTasks.put(file, pending);
		}

		pending.add(task);

		// Processing at once means a task for a file whose windows are all idle already is
		// dispatched right away.
		processIdleTasks();
	}

	public synchronized void ensureRegistered(File file, ManagedWindow frame) {
		Set files;

		files = filesFor(frame);

		if (!files.contains(file)) {
			register(file, frame);
		}
	}

	public synchronized void register(File file, ManagedWindow frame) {
		LOG.debug("Registering " + file + " for " + frame + ".");

		Assertions.assertTrue(!this.registry.get(file).contains(frame));

		boolean frameIsNew = !isRegistered(frame);

		this.registry.put(file, frame);

		if (frameIsNew) {
			LOG.debug("  ... frame is new, installing listeners.");

			// A window added with a null state can only make files less eligible, so no processing
			// is needed here.
			this.frameIdleStates.put(frame, null);

			SwtThread.runAsync(new FrameListenerInstaller(this, frame));
			return;
		}

		processIdleTasks();
	}

	public synchronized void unregisterIfPresent(File file, ManagedWindow frame) {
		if (filesFor(frame).contains(file)) {
			unregister(file, frame);
		}
	}

	public synchronized void unregister(File file, ManagedWindow frame) {
		LOG.debug("Unregistering " + file + " for " + frame + ".");

		Assertions.assertTrue(this.registry.get(file).contains(frame));
		Assertions.assertTrue(this.frameIdleStates.containsKey(frame));

		this.registry.removeValue(file, frame);

		// Once no window is left for the file, its queued tasks are dropped, not run.
		if (this.registry.get(file).isEmpty()) {
			LOG.debug("  ... removing all tasks for root.");
			this.pendingTasks.remove(file);
		}

		if (!isRegistered(frame)) {
			LOG.debug("  ... frame is obsolete, removing.");
			this.frameIdleStates.remove(frame);
		}

		processIdleTasks();
	}

	public synchronized void unregisterAll(final ManagedWindow frame) {
		// filesFor returns a new set, so unregister can change the registry during this loop.
		for (final File file : (Set<File>) filesFor(frame)) {
			unregister(file, frame);
		}
	}

	private Set filesFor(ManagedWindow frame) {
		Set result = new HashSet();

		for (File file : (Set<File>) this.registry.keySet()) {
			if (this.registry.get(file).contains(frame)) {
				result.add(file);
			}
		}

		return result;
	}

	final void processIdleTasks() {
		LOG.debug("Processing tasks");

		long now = System.currentTimeMillis();
		Set idleFrames = new HashSet();

		for (ManagedWindow frame : (Set<ManagedWindow>) this.frameIdleStates.keySet()) {
			IdleState idleState = (IdleState) this.frameIdleStates
					.get(frame);

			// A window is idle once its state began at least IDLE_DELAY_MS ago. With 300000 ms, a
			// state started 200000 ms ago is skipped.
			if ((idleState == null) || (idleState.getStartTime() > now - IDLE_DELAY_MS)) {
				continue;
			}

			idleFrames.add(frame);
		}

		if (idleFrames.isEmpty()) {
			LOG.debug(" ... no idle frames.");
			reconfigureTimer();
			return;
		}

		List idleTasks = new ArrayList();

		for (File file : (Set<File>) this.registry.keySet()) {
			// A file qualifies only when every window registered for it is idle, so one busy
			// window holds back all of that file's tasks.
			if (!idleFrames.containsAll(this.registry.get(file))) {
				continue;
			}

			List pending = (List) this.pendingTasks.remove(file);

			if (pending != null) {
				idleTasks.addAll(pending);
			}
		}

		if (idleTasks.size() <= 0) {
			LOG.debug(" ... no idle tasks.");
			reconfigureTimer();
			return;
		}

		LOG.debug(" ... idle tasks: " + idleTasks);

		this.taskRunner.execute(new IdleTaskBatch(this, idleTasks));

		reconfigureTimer();
	}

	private void reconfigureTimer() {
		LOG.debug("Reconfiguring timer.");

		if (this.pendingTasks.isEmpty()) {
			LOG.debug(" ... no tasks registered.");
			this.idleTimer.cancel();
			return;
		}

		long now = System.currentTimeMillis();
		int dueIn = Integer.MAX_VALUE;

		for (Iterator localIterator = this.frameIdleStates.values().iterator(); localIterator
				.hasNext();) {
			IdleState idleState = (IdleState) localIterator
					.next();

			if (idleState != null) {
				// This is the remaining wait for one window. With a 300000 ms delay and a state
				// started 100000 ms ago it gives 200000. Zero or less means the window is already
				// idle, so it is ignored.
				int thisDueIn = IDLE_DELAY_MS - (int) (now - idleState.getStartTime());

				if (thisDueIn > 0) {
					dueIn = Math.min(dueIn, thisDueIn);
				}
			}

		}

		// No window is still on its way to idle, so there is no time to wake up for.
		if (dueIn == Integer.MAX_VALUE) {
			LOG.debug(" ... no idle-going frames.");
			this.idleTimer.cancel();
			return;
		}

		LOG.debug(" ... rescheduling timer for " + dueIn + " ms.");

		this.idleTimer.setDelay(dueIn);
		this.idleTimer.start();
	}

	final void setIdleLevel(ManagedWindow frame,
			IdleLevel idleLevel) {
		IdleState oldState = (IdleState) this.frameIdleStates
				.get(frame);

		// Nothing happens when the level is unchanged, including null to null.
		if (((oldState == null) || (idleLevel != oldState.getLevel()))
				&& ((oldState != null) || (idleLevel != null))) {
			LOG.debug("Setting idle level " + idleLevel + " for "
					+ frame);

			// Changing between two non-null levels keeps the old start time, so the idle clock
			// does not restart. Going from null or to null starts a fresh state or clears it.
			if ((oldState != null) && (idleLevel != null)) {
				IdleState newState = new IdleState(oldState.getStartTime(), idleLevel);
				this.frameIdleStates.put(frame, newState);

				processIdleTasks();
			} else {
				this.frameIdleStates.put(
						frame,
						idleLevel == null ? null : new IdleState(System.currentTimeMillis(),
								idleLevel));

				processIdleTasks();
			}
		}
	}

	private boolean isRegistered(ManagedWindow frame) {
		for (File file : (Set<File>) this.registry.keySet()) {
			if (this.registry.get(file).contains(frame)) {
				return true;
			}
		}

		return false;
	}
}
