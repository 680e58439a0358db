/*
 * Forwards every SWT event it receives to the owner's handleE, dropping the event object itself.
 */
package norterex;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ForwardingListenerE implements Listener {
    final ControlHost owner;

    ForwardingListenerE(ControlHost owner) {
        this.owner = owner;
    }

    public void handleEvent(Event event) {
        owner.handleE();
    }

}
