/*
 * Forwards every SWT event it receives to the owner's handleC, dropping the event object itself.
 */
package norterex;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ForwardingListenerC implements Listener {
    final ControlHost owner;

    ForwardingListenerC(ControlHost owner) {
        this.owner = owner;
    }

    public void handleEvent(Event event) {
        owner.handleC();
    }

}
