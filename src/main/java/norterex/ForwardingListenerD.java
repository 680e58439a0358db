/*
 * Forwards every SWT event it receives to the owner's handleD, dropping the event object itself.
 */
package norterex;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ForwardingListenerD implements Listener {
    final ControlHost owner;

    ForwardingListenerD(ControlHost owner) {
        this.owner = owner;
    }

    public void handleEvent(Event event) {
        owner.handleD();
    }

}
