/*
 * Forwards every SWT event it receives, including the event object, to the owner's handleA method.
 */
package norterex;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ForwardingListenerA implements Listener {
    final ControlHost owner;

    ForwardingListenerA(ControlHost owner) {
        this.owner = owner;
    }

    public void handleEvent(Event event) {
        owner.handleA(event);
    }

}
