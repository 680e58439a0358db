/*
 * Forwards every SWT event it receives to the owner's handleG, dropping the event object itself.
 */
package norterex;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ForwardingListenerG implements Listener {
    final ControlHost owner;

    ForwardingListenerG(ControlHost owner) {
        this.owner = owner;
    }

    public void handleEvent(Event event) {
        owner.handleG();
    }

}
