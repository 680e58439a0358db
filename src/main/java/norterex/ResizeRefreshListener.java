/*
 * On resize, refreshes both side panes of the merge view and then updates its labels.
 */
package norterex;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

class ResizeRefreshListener extends ControlAdapter {
	final MergeView owner;
	
	ResizeRefreshListener(MergeView owner) {
		super();
		
		this.owner = owner;
	}

	public void controlResized(ControlEvent event) {
		owner.rightPane.refresh();
		owner.leftPane.refresh();
		owner.updateLabels();
	}
}
