/*
 * Labeled text field that records a single key stroke instead of typed text: key listeners turn
 * presses and releases into a KeyStroke, a focus listener installs a display traverse filter while
 * focused, and dispose listeners release the filter and any custom font. setKeyStroke stores the
 * stroke, shows its formatted text and notifies listeners.
 */
package norterex;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.bindings.keys.formatting.IKeyFormatter;
import org.eclipse.jface.util.Util;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public final class KeyStrokeField extends LabeledField {

    public static final IKeyFormatter FORMATTER = new KeyStrokeFormatter();

    private Text textField;
    KeyStroke keyStroke;

    public KeyStrokeField( String labelText, Composite parent ) {
        super( labelText, parent );
        if( parent == null ) {
            throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
        }
        textField = WidgetFactory.createText( parent );
        // On macOS a 13-point Lucida Grande font is created; it must be disposed with the widget,
        // hence the FontDisposer.
        if( Util.isMac() ) {
            Font largeFont = new Font( textField.getDisplay(), "Lucida Grande", 13, SWT.NORMAL );
            textField.setFont( largeFont );
            textField.addDisposeListener( new FontDisposer( this, largeFont ) );
        }
        textField.addKeyListener( new KeyCaptureListener( this ) );
        FocusFilterListener focusFilter = new FocusFilterListener( this, textField.getDisplay() );
        textField.addFocusListener( focusFilter );
        textField.addDisposeListener( new FocusFilterDisposer( this, focusFilter ) );
        // With keyStroke still null the equality check returns at once, so the field starts empty
        // and no change is reported.
        setKeyStroke( ( KeyStroke )null );
    }

    @Override
    protected Control createControl( Composite parent ) {
        Text text = textField;
        if( text == null ) {
            throw new IllegalStateException( "@NotNull method must not return null" );
        }
        return text;
    }

    @Override
    public boolean isMultiline() {
        return true;
    }

    public KeyStroke getKeyStroke() {
        return keyStroke;
    }

    public void setKeyStroke( KeyStroke keyStroke ) {
        // Setting an equal stroke again does nothing, so listeners only hear of real changes.
        if( ObjectUtils.areEqual( this.keyStroke, keyStroke ) ) {
            return;
        }
        this.keyStroke = keyStroke;
        if( keyStroke != null ) {
            String text = FORMATTER.format( keyStroke );
            textField.setText( text );
            // Caret goes after the last character.
            textField.setSelection( text.length() );
        } else {
            textField.setText( "" );
        }
        notifyChanged();
    }
}
