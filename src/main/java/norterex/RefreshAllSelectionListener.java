/*
 * On a selection, refreshes the navigator, reapplies the font in all three views and refreshes
 * both side panes.
 */
package norterex;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshAllSelectionListener extends SelectionAdapter {
	final MergeView owner;
	
	RefreshAllSelectionListener(MergeView owner) {
		super();
		
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event) {
		owner.navigator.refresh();
		owner.leftView.updateFont();
		owner.rightView.updateFont();
		owner.centerView.updateFont();
		owner.rightPane.refresh();
		owner.leftPane.refresh();
	}
}
