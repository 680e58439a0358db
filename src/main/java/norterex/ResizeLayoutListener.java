/*
 * Relays out the merge view's navigator whenever the watched control is resized.
 */
package norterex;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

class ResizeLayoutListener extends ControlAdapter {
	final MergeView owner;
	
	ResizeLayoutListener(MergeView owner) {
		super();
		
		this.owner = owner;
	}

	public void controlResized(ControlEvent event) {
		owner.navigator.relayout();
	}
}
