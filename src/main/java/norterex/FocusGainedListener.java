/*
 * Relays out the merge view whenever the watched control gains focus.
 */
package norterex;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class FocusGainedListener extends FocusAdapter {
	final MergeView owner;
	
	FocusGainedListener(MergeView owner) {
		super();
		
		this.owner = owner;
	}

	public void focusGained(FocusEvent event) {
		owner.refreshLayout();
	}
}
