package norterex;

import org.eclipse.swt.widgets.Display;

/**
 * Creates display resources for the display. AppContext runs it on the SWT thread.
 */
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

    public DisplayResources get() {
        return new DisplayResources( display );
    }
}
