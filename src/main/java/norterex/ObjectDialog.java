/*
 * Keeps one edited value across the opening of a dialog. setValueChecked presets the value so that
 * configureShell can pass it to the subclass's setValue, and applyValue replaces it with what
 * compute returns. getValue opens the dialog and returns the stored value only when open() returns
 * true.
 */
package norterex;

import org.eclipse.swt.widgets.Shell;

/**
 * Dialog that edits a value. The value may be set after the instance has been created; it is
 * then shown when the shell is configured.
 */
public abstract class ObjectDialog extends BaseDialog
{
  /**
   * Null until setValueChecked or a successful applyValue stores a value. It is never cleared, so
   * a later getValue call shows and passes on the value left by an earlier call.
   */
  private Object value;

  protected abstract void setValue( Object value );
  protected abstract void update();
  protected abstract Object compute( Object element );

  protected ObjectDialog( final String title,
                          final String text,
                          final String propertyId,
                          final ProgressMonitor monitor )
  {
    super( 268437616, title, text, monitor );
    if( monitor == null )
    {
      throw new IllegalArgumentException( "Argument 3 for @NotNull parameter must not be null" );
    }
    this.setHelpId( propertyId );
  }

  @Override
  protected void configureShell( final Shell parent )
  {
    if( parent == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    super.configureShell( parent );
    if( this.value != null )
    {
      this.setValue( this.value );
    }
  }

  @Override
  protected void updateState()
  {
    this.update();
  }

  @Override
  protected boolean applyValue()
  {
    // compute receives the stored value, or null when none was preset. A null result makes
    // applyValue return false and keeps the stored value. Once a value is stored, the assertion
    // requires compute to return that same instance rather than a new object.
    final Object newValue = this.compute( this.value );
    if( newValue == null )
    {
      return false;
    }
    Assertions.assertTrue( this.value == null || newValue == this.value );
    this.value = newValue;

    return true;
  }

  public final Object getValue()
  {
    if( !this.open() )
    {
      return null;
    }
    return this.value;
  }

  public final boolean setValueChecked( final Object value )
  {
    if( value == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    // Stored before open() so that configureShell sees it; it stays stored even when open()
    // returns false.
    this.value = value;
    return this.open();
  }
}
