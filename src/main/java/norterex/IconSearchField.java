/*
 * Composes a bordered search field from a search icon, a plain text and a clear icon laid out in
 * one row of a five-column grid. The icon opens the owner's menu and the clear icon empties the
 * text. Every text change re-runs applyEnabled, so the clear icon is enabled only while the text
 * is non-empty.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

final class IconSearchField extends TextControl {

    Label iconLabel;
    private Label clearLabel;

    public IconSearchField() {}

    @Override
    protected Control buildControl( String message, int minWidthChars, Composite parent ) {
        if( message == null ) {
          throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        }
        if( parent == null ) {
          throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
        }
        Composite composite = new Composite( parent, SWT.BORDER );
        iconLabel = new Label( composite, SWT.NONE );
        iconLabel.setImage( Icons.getSearchIcon() );
        text = WidgetFactory.createPlainText( composite, SWT.NONE );
        text.setMessage( message );
        Layouts.applyTextStyle( text );
        Image clearImage = Icons.getClearIcon();
        clearLabel = new Label( composite, SWT.NONE );
        clearLabel.setImage( clearImage );
        // make sure these components don't paint a background of their own
        composite.setBackground( text.getBackground() );
        composite.setBackgroundMode( SWT.INHERIT_FORCE );
        // Must follow the creation of both labels, because applyEnabled dereferences iconLabel and
        // clearLabel.
        applyEnabled();
        text.addModifyListener( new TextChangeListener( this ) );
        iconLabel.addMouseListener( new IconClickListener( this ) );
        clearLabel.addMouseListener( new ClearClickListener( this ) );
        GridBuilder compositeBuilder = new GridBuilder( composite );
        // Five columns: icon, fixed gap, filling text column, fixed gap, clear icon; the widgets
        // below sit in columns 0, 2 and 4 of row 0, so the gaps stay empty.
        compositeBuilder.addPreferredColumn();
        compositeBuilder.addFixedColumn( 5 );
        compositeBuilder.addFillingColumn( 20 );
        compositeBuilder.addFixedColumn( 5 );
        compositeBuilder.addPreferredColumn();
        compositeBuilder.addPreferredRow();
        compositeBuilder.add( iconLabel,
                         0,
                         0,
                         false,
                         true,
                         false,
                         true );
        compositeBuilder.add( text,
                         0,
                         2,
                         false,
                         true,
                         false,
                         true );
        compositeBuilder.add( clearLabel,
                         0,
                         4,
                         false,
                         true,
                         false,
                         true );
        Point size = Layouts.getPreferredSize( text );
        // Width is the larger of minWidthChars and the text's preferred width.
        int width = Math.max( minWidthChars, size.x );
        Layouts.setPreferredSize( text, new Point( width, size.y ) );
        return composite;
    }

    @Override
    protected void applyEnabled() {
        super.applyEnabled();
        boolean enabled = isEnabled();
        iconLabel.setEnabled( enabled );
        // The clear icon depends only on the text length, not on the field's enabled state: e.g.
        // text "ab" enables it, "" disables it.
        boolean enableClear = text.getText().length() > 0;
        clearLabel.setEnabled( enableClear );
    }
  }
