/*
 * Builds a native SWT search text with search and cancel icons, showing the hint message only
 * while the field is enabled; a default-selection listener opens the menu from the search icon.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

final class HintedTextField extends TextControl {

    private String hint;

    public HintedTextField() {}

    @Override
    protected Control buildControl( String initialMessage, int minWidthChars, Composite parent ) {
        if( initialMessage == null ) {
          throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        }
        if( parent == null ) {
          throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
        }
        hint = initialMessage;
        text = new Text( parent, SWT.SEARCH | SWT.ICON_SEARCH | SWT.ICON_CANCEL );
        text.setMessage( this.hint );
        text.addSelectionListener( new EnterKeyListener( this ) );
        Point size = Layouts.getPreferredSize( text );
        // Width is the larger of minWidthChars and the preferred width, so the field never shrinks
        // below its natural size.
        int width = Math.max( minWidthChars, size.x );
        Layouts.setPreferredSize( text, new Point( width, size.y ) );
        return text;
    }

    @Override
    protected void applyEnabled() {
      super.applyEnabled();
      // Disabled fields show no hint.
      String message = isEnabled() ? hint : "";
      text.setMessage( message );
    }

}
