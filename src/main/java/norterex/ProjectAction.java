/*
 * Action tied to a bindable selection that it subscribes to; it counts as applicable only when the
 * base check passes and the selection has a filter, and executing it opens a ProjectDialog for the
 * column settings with the stored progress monitor.
 */
package norterex;

public final class ProjectAction extends ActionBase<BindableValue> {

    private final ColumnSettings model;
    private final ProgressMonitor context;

    public ProjectAction( ColumnSettings model, BindableValue selection, ProgressMonitor context ) {
        super( selection );
        if( model == null ) {
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        }
        if( selection == null ) {
            throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
        }
        if( context == null ) {
            throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
        }
        this.model = model;
        this.context = context;
        selection.add( this );
    }

    protected boolean isApplicable( BindableValue selection ) {
        if( selection == null ) {
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        }
        boolean result;
        if( !super.isApplicable( selection ) ) {
            result = false;
        } else {
            // Example: a selection whose getFilter() returns null makes the action inapplicable.
            result = selection.getFilter() != null;
        }
        return result;
    }

    protected void execute( BindableValue selection ) {
        if( selection == null ) {
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        }
        // The selection is only checked for null; the dialog receives the model, two null
        // arguments and the monitor.
        new ProjectDialog( model, null, null, context ).open();
    }

}
