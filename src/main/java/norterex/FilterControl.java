/*
 * Filter panel bound to a ColumnTable: results are written into the table as its items, and table
 * refreshes copy the table's selection back into the panel.
 */
package norterex;

class FilterControl extends FilterPanel {

    private final ColumnTable host;
    final CommitFilter owner;

    public FilterControl(CommitFilter filter, FilterProvider provider, MenuBuilder menuBuilder,
                         ColumnTable host) {

        super(provider, filter.widgetFactory, menuBuilder, host.getControl().getDisplay());
        owner = filter;
        this.host = host;
        // The listener makes every table refresh sync the panel's selection from the table.
        host.addRefreshListener(new FilterRefreshListener(this, filter));
    }

    @Override
    public void refreshResults() {
        // Replaces the table's items with the panel's current matches.
        host.setItems(getMatchingItems());
    }

    @Override
    protected boolean isViewDisposed() {
        return host.isDisposed2();
    }

    final void refreshFromSelection() {
        setSelectedItems(host.getSelectedItems());
    }

}
