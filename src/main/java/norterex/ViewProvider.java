/*
 * Creates a new ResourceManager on the stored display each time get is called. AppContext calls it
 * through SwtThread.callSyncNonNull and shares the result through ContextProvider.
 */
package norterex;

import org.eclipse.swt.widgets.Display;

class ViewProvider
        implements Supplier
{
    final Display display;
    final AppContext context;

    ViewProvider( AppContext context, Display display ) {
        super();

        this.context = context;
        this.display = display;
    }

    public ResourceManager get() {
        return new ResourceManager( display );
    }
}
