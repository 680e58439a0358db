/*
 * On each lines change, relays out the merge view at once and defers the full view refresh through
 * pendingRefresh, which is created with the value 500.
 */
package norterex;

class DebouncedRefresher implements LinesChangeListener {
	final NavigableView view;
	private final DelayedTask pendingRefresh;
	final MergeView owner;
	
	DebouncedRefresher(MergeView owner, NavigableView view) {
		super();
		
		this.owner = owner;
		this.pendingRefresh = new DelayedTask(500);
		this.view = view;
	}

	public void onLinesChanged(LinesChangedEvent event) {
		owner.refreshLayout();
		pendingRefresh.schedule(new DebouncedRefreshTask(this));
	}
}
