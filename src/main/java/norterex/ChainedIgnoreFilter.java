/*
 * Cancellation check for one directory: cancelled when the delegate is cancelled, or otherwise
 * when the interrupt filter asks to stop at the stored path.
 */
package norterex;

class ChainedIgnoreFilter implements Cancellable {
	private final Cancellable delegate;
	private final PathInterrupt filter;
	private final FilePath filterPath;

	ChainedIgnoreFilter(Cancellable delegate, PathInterrupt filter, FilePath filterPath) {
		this.delegate = delegate;
		this.filter = filter;
		this.filterPath = filterPath;
	}

	public boolean isCancelled() {
		return delegate.isCancelled() || filter.shouldInterrupt(filterPath);
	}
}
