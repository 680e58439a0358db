package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Runs a load in the background; the callback knows while it runs and when it was cancelled.
 */
final class LoadJob implements Runnable {
	@NotNull
	private final LoadAction loader;
	@NotNull
	private final LoadCallback callback;

	LoadJob(@NotNull LoadAction loader, @NotNull LoadIndicator indicator, @NotNull LoadCallback callback,
			@NotNull ShellSource gate) {
		this.loader = loader;
		this.callback = callback;
	}

	public void run() {
		callback.setLoading(true);
		try {
			loader.load(ProgressReporter.NONE, CancelCheck.NONE);
		} catch (CancelledException e) {
			callback.onCancelled();
		} finally {
			callback.setLoading(false);
		}
	}
}
