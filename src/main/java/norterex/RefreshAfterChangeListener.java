/*
 * After a toggle, refreshes all three views, both panes, the labels and the layout.
 */
package norterex;

class RefreshAfterChangeListener implements ToggleListener {
	final MergeView owner;
	
	RefreshAfterChangeListener(MergeView owner) {
		super();
		
		this.owner = owner;
	}

	public void onToggle(RowModel event, boolean first) {
		owner.leftView.refreshAll();
		owner.rightView.refreshAll();
		owner.centerView.refreshAll();
		owner.updateViews();
		// Only on the first toggle: if a selection is pending, the flag is cleared and, when
		// nothing is selected, the scroll bar returns to 0. With nothing pending, the navigator
		// follows the active view instead.
		if (first) {
			if (owner.pendingSelect) {
				if (!owner.hasSelection()) {
					owner.scrollHost.getScrollBar().setSelection(0);
				}
				owner.pendingSelect = false;
			} else {
				owner.navigator.setCurrent((NavigableView) owner.activeProvider.getView());
			}
		}
		owner.rightPane.refresh();
		owner.leftPane.refresh();
		owner.updateLabels();
		owner.refreshLayout();
	}
}
