/*
 * Forwards every SWT event it receives to the owner's handleF, dropping the event object itself.
 */
package norterex;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ForwardingListenerF implements Listener {
    final ControlHost owner;

    ForwardingListenerF(ControlHost owner) {
        this.owner = owner;
    }

    public void handleEvent(Event event) {
        owner.handleF();
    }

}
