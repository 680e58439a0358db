/*
 * Keeps an ordered list of change listeners and enables or disables controls. After each real
 * enablement change it calls every listener in registration order. Listeners are never removed
 * from the list.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Control;

final class ChangeListenerList
{
    private final List listeners = new ArrayList();

    public ChangeListenerList() {
    }

    public void addListener(ChangeListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        listeners.add(listener);
    }

    public void setEnabled(Control control, boolean flag)
    {
        if (control == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        
        // A control already in the requested state is left alone, and no listener is called.
        if (flag == control.getEnabled())
            return;
        
        control.setEnabled(flag);
        
        Iterator iter = listeners.iterator();
        while (iter.hasNext()) {
            ChangeListener l = (ChangeListener)iter.next();
            l.onChange();
        }
    }

}
