/*
 * On each lines change, copies the view's current version into the listener's field, so the next
 * layout change in SelectionVersionListener counts as unchanged.
 */
package norterex;

class VersionUpdater implements LinesChangeListener {
	final SelectionVersionListener listener;
	final MergeView owner;
	final NavigableView view;
	
	VersionUpdater(SelectionVersionListener listener, MergeView owner, NavigableView view) {
		super();
		
		this.listener = listener;
		this.owner = owner;
		this.view = view;
	}

	public void onLinesChanged(LinesChangedEvent event) {
		listener.version = view.getVersion();
	}
}
