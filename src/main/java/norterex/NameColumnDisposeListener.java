/*
 * Dispose listener that frees the owning NameColumn's GraphColors and clears the field, so the
 * next paint creates new colours.
 */
package norterex;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class NameColumnDisposeListener
    implements DisposeListener
{
    final NameColumn owner;

    NameColumnDisposeListener(NameColumn column)
    {
        owner = column;
    }

    public void widgetDisposed(DisposeEvent disposeEvent)
    {
        owner.renderer.dispose();
        owner.renderer = null;
    }
}
