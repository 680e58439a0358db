/*
 * Lets the user pick which parent of a merge commit supplies the changes. The constructor rejects
 * null arguments other than the icon, requires more than one parent, and sets the title and OK
 * text. createControl builds a ParentSelector in a grid panel and fills it with the parents. onOk
 * copies the selector's 1-based number into selectedParent, which getSelectedParent returns after
 * the dialog closes. createControl must run before onOk, since it is the only place panel is
 * assigned.
 */
package norterex;

import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class ParentSelectionDialog extends BaseDialog {
  private final List parents;
  private ParentSelector panel;
  /**
   * Stays 0 until onOk runs, so after a cancelled dialog getSelectedParent returns 0, which is not
   * a valid 1-based parent number.
   */
  private int selectedParent;

  public ParentSelectionDialog( String title,
                                String heading,
                                String message,
                                Image icon,
                                String okText,
                                List parents,
                                ProgressMonitor monitor )
  {
    super( 2160,
           heading,
           message,
           icon,
           monitor );
    if( title == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    if( heading == null ) {
      throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
    }
    if( message == null ) {
      throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
    }
    if( okText == null ) {
      throw new IllegalArgumentException( "Argument 4 for @NotNull parameter must not be null" );
    }
    if( parents == null ) {
      throw new IllegalArgumentException( "Argument 5 for @NotNull parameter must not be null" );
    }
    if( monitor == null ) {
      throw new IllegalArgumentException( "Argument 6 for @NotNull parameter must not be null" );
    }
    // CherryPickAction opens this dialog only when the parent list has at least two entries, which
    // satisfies this check.
    Assertions.check(parents.size() > 1);
    this.parents = parents;
    setTitle( title );
    getOkButton().setText( okText );
  }

  public Integer getSelectedParent() {
    Integer selectedParent = new Integer( this.selectedParent );
    if( selectedParent == null ) {
      throw new IllegalStateException( "@NotNull method must not return null" );
    }
    return selectedParent;
  }

  @Override
  protected boolean onOk() {
    // Example: choosing the second entry in the combo stores 2.
    selectedParent = panel.getSelectedNumber();
    return true;
  }

  @Override
  protected Control createControl( Composite parent ) {
    if( parent == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }

    Composite container = WidgetFactory.createPanel( parent );
    panel = new ParentSelector( container );
    // Because the list holds more than one parent, setParents also makes the combo visible.
    panel.setParents( parents );

    GridBuilder grid = new GridBuilder( container );
    grid.expandHorizontal();
    grid.expandVertical();
    grid.fillAll();
    grid.compact();
    grid.add( panel.getControl(), 0, 0 );

    if( container == null ) {
      throw new IllegalStateException( "@NotNull method must not return null" );
    }
    return container;
  }
}
