/*
 * Creates a new ParentShell on the stored display each time get is called. AppContext calls it
 * through SwtThread.callSyncNonNull.
 */
package norterex;

import org.eclipse.swt.widgets.Display;

class MainWindowProvider
        implements Supplier
{
    final MainWindowModel monitor;
    final Display display;
    final AppContext context;

    MainWindowProvider( AppContext context, MainWindowModel monitor, Display display ) {
        super();

        this.context = context;
        this.monitor = monitor;
        this.display = display;
    }

    public ParentShell get() {
        return new ParentShell( display );
    }
}
