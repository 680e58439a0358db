/*
 * Compares the view's version on each layout change with the last recorded one, refreshing the
 * side panes only when it is unchanged. VersionUpdater records the version on line changes.
 */
package norterex;

class SelectionVersionListener implements ScrollListener {
	long version;
	final MergeView owner;
	
	SelectionVersionListener(MergeView owner, NavigableView view) {
		if (view == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.owner = owner;
		this.version = -1;
		this.version = view.getVersion();
		view.addScrollListener(this);
		view.addChangeListener(new VersionUpdater(this, owner, view));
	}

	public void onLayoutChanged(StyledTextView view) {
		if (view == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		owner.navigator.setCurrent((NavigableView) view);
		long version = view.getVersion();
		// Same version: both panes refresh. A new version is only recorded, and the refresh is
		// skipped this time.
		if (this.version == version) {
			owner.rightPane.refresh();
			owner.leftPane.refresh();
		} else {
			this.version = version;
		}
	}
}
