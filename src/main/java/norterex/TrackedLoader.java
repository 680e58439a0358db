/*
 * Wraps a LoadAction so the owning view knows when all of its loads are done. load counts itself
 * in the owner's busyCount while the wrapped action runs. In a finally block it decrements the
 * count and runs this object synchronously on the SWT thread. run calls finishLoad only when the
 * count is back at zero. With two overlapping loads the count goes 2, 1, 0, and only the second
 * finish calls finishLoad.
 */
package norterex;

class TrackedLoader implements Runnable, LoadAction {
	private final LoadAction delegate;
	private final AsyncView owner;
	private boolean ranSynchronously;

	public TrackedLoader(final LoadAction delegate,
			final AsyncView owner) {
		if (delegate == null) {
			throw new IllegalArgumentException(
					"Argument 0 for @NotNull parameter must not be null");
		}
		if (owner == null) {
			throw new IllegalArgumentException(
					"Argument 1 for @NotNull parameter must not be null");
		}
		this.delegate = delegate;
		this.owner = owner;
	}

	@Override
	public LoadResult load(
			final ProgressReporter info,
			final CancelCheck cancelChecker) {
		if (info == null) {
			throw new IllegalArgumentException(
					"Argument 0 for @NotNull parameter must not be null");
		}
		if (cancelChecker == null) {
			throw new IllegalArgumentException(
					"Argument 1 for @NotNull parameter must not be null");
		}
		synchronized (this.owner) {
			this.owner.busyCount += 1;
		}
		LoadResult result = null;
		// The flag stays true only if the wrapped load ends with an exception, and finishLoad
		// receives that value.
		this.ranSynchronously = true;
		try {
			result = this.delegate.load(info, cancelChecker);
			this.ranSynchronously = false;
		} catch (final CancelledException e) {
			// A cancelled load returns null, and the finally block still runs.
			return result;
		} finally {
			synchronized (this.owner) {
				this.owner.busyCount -= 1;
			}
			SwtThread.runSync(this);
		}

		return result;
	}

	@Override
	public void run() {
		SwtThread.checkSwtThread();

		final boolean idle;
		synchronized (this.owner) {
			idle = this.owner.busyCount == 0;
		}
		if (idle) {
			this.owner.finishLoad(this.ranSynchronously);
		}
	}

	@Override
	public String toString() {
		return this.delegate.toString();
	}
}
