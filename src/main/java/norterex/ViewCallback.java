/*
 * LoadCallback that reads and sets the loading state on its owner view's load indicator;
 * onCancelled does nothing.
 */
package norterex;

public final class ViewCallback implements LoadCallback {
	private final AsyncView owner;

	public ViewCallback(final AsyncView owner) {
		if (owner == null) {
			throw new IllegalArgumentException(
					"Argument 0 for @NotNull parameter must not be null");
		}
		this.owner = owner;
	}

	@Override
	public boolean isLoading() {
		return this.owner.loader.isLoading();
	}

	@Override
	public void setLoading(final boolean enable) {
		this.owner.loader.setLoading(enable);
	}

	@Override
	public void onCancelled() {
	}
}
