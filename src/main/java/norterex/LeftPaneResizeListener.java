/*
 * Refreshes the merge view's left pane each time the watched control is resized.
 */
package norterex;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

class LeftPaneResizeListener extends ControlAdapter {
	final MergeView owner;
	
	LeftPaneResizeListener(MergeView owner) {
		super();
		
		this.owner = owner;
	}

	public void controlResized(ControlEvent event) {
		owner.leftPane.refresh();
	}
}
