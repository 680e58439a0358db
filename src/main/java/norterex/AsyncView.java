/*
 * Base for views that load data in the background while showing a load indicator. runLoad runs on
 * the SWT thread. It starts the indicator and arranges for onLoad to run either at once or after
 * delayMs. It then submits a LoadJob whose action is wrapped in a TrackedLoader. When this view's
 * last tracked load ends, TrackedLoader calls finishLoad on the SWT thread, which calls onReady
 * and ends the indicator. busyCount is shared with TrackedLoader and guarded by locking this view.
 */
package norterex;

public abstract class AsyncView {
	private final DetailsSettings context;
	protected final LoadIndicator loader;
	private final ShellSource gate;
	private int delayMs = 1000;
	private DelayedLoadTask pendingLoad;
	int busyCount;

	protected abstract void onLoad(String ids, String fingerprint);

	protected abstract void onReady();

	protected AsyncView(final DetailsSettings context,
			final boolean numberEntry, final ViewFactory tableFactory,
			final ShellSource gate) {
		if (context == null) {
			throw new IllegalArgumentException(
					"Argument 0 for @NotNull parameter must not be null");
		}
		if (tableFactory == null) {
			throw new IllegalArgumentException(
					"Argument 2 for @NotNull parameter must not be null");
		}
		if (gate == null) {
			throw new IllegalArgumentException(
					"Argument 3 for @NotNull parameter must not be null");
		}
		this.context = context;
		this.gate = gate;

		this.loader = new LoadIndicator(tableFactory, numberEntry);
	}

	protected void onSuspend(final boolean suspendCancel) {
	}

	protected final void runLoad(final String ids,
			final String fingerprint,
			final LoadAction loadAction,
			final boolean synchronousLocally) {
		if (ids == null) {
			throw new IllegalArgumentException(
					"Argument 0 for @NotNull parameter must not be null");
		}
		if (loadAction == null) {
			throw new IllegalArgumentException(
					"Argument 2 for @NotNull parameter must not be null");
		}
		SwtThread.checkSwtThread();

		this.loader.beginLoad();
		onSuspend(false);

		// If runLoad is called again while a delayed onLoad is still pending, that task is
		// cancelled and onLoad runs at once, so the indicator shows without a second delay.
		if ((synchronousLocally) || (this.pendingLoad != null)) {
			cancelPendingLoad();
			onLoad(ids, fingerprint);
		} else {
			this.pendingLoad = new DelayedLoadTask(this, ids, fingerprint,
					this.delayMs);
			this.pendingLoad.schedule();
		}

		final ViewCallback callback = new ViewCallback(this);

		final LoadJob task = new LoadJob(new TrackedLoader(loadAction,
				this), this.loader, callback, this.gate);

		this.context.execute(task);
	}

	protected final void cancelPendingLoad() {
		if (this.pendingLoad != null) {
			this.pendingLoad.cancel();
			this.pendingLoad = null;
		}
	}

	protected void finishLoad(final boolean completedSynchronously) {
		onReady();

		this.loader.endLoad();
		onSuspend(true);
	}
}
