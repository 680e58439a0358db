/*
 * Refreshes the merge view's right pane each time the watched control is resized.
 */
package norterex;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

class RightPaneResizeListener extends ControlAdapter {
	final MergeView owner;
	
	RightPaneResizeListener(MergeView owner) {
		super();
		
		this.owner = owner;
	}

	public void controlResized(ControlEvent event) {
		owner.rightPane.refresh();
	}
}
