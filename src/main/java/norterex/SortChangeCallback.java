package norterex;

/**
 * Shows the rows of a ColumnTable in the new order after its sort columns changed.
 */
final class SortChangeCallback {
	final ColumnTable tableView;
	private final ContentProviderBase contentProvider;

	SortChangeCallback(ColumnTable tableView, ContentProviderBase contentProvider) {
		this.tableView = tableView;
		this.contentProvider = contentProvider;
	}

	/**
	 * The provider sorts its rows again before the viewer asks for them.
	 */
	public void sortChanged() {
		contentProvider.refresh();
		tableView.viewer.refresh();
	}
}
