/*
 * Work run for a load that reports progress, checks for cancellation and may throw
 * CancelledException.
 */
package norterex;

public abstract interface LoadAction {
	public abstract LoadResult load(
			ProgressReporter progress,
			CancelCheck cancelCheck)
			throws CancelledException;
}
