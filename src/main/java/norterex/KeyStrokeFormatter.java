/*
 * Formats single key strokes with the platform's native formatter, turning every underscore in its
 * output into a hyphen; formatting accelerators or key sequences throws
 * UnsupportedOperationException.
 */
package norterex;

import org.eclipse.jface.bindings.keys.KeySequence;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.bindings.keys.formatting.IKeyFormatter;
import org.eclipse.jface.bindings.keys.formatting.NativeKeyFormatter;

final class KeyStrokeFormatter implements IKeyFormatter {

    private final IKeyFormatter nativeFormatter = new NativeKeyFormatter();

    public String format( int accelerator ) {
        throw new UnsupportedOperationException();
    }

    public String format( KeySequence keySequence ) {
        throw new UnsupportedOperationException();
    }

    public String format( KeyStroke keyStroke ) {
        return nativeFormatter.format( keyStroke ).replace( '_', '-' );
    }

}
