package norterex;

import org.eclipse.swt.widgets.Event;

/**
 * Passes every event it receives straight to the owning view.
 */
class EventForwarder implements org.eclipse.swt.widgets.Listener {

	final FullScreenView owner;

	EventForwarder(FullScreenView owner) {
		this.owner = owner;
	}

	public void handleEvent(Event e) {

		/* forward to the owner's event handler */
		owner.handleEvent(e);
	}
}
