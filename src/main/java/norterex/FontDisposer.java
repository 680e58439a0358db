/*
 * Disposes the font it was given when the owning widget is disposed, since SWT fonts created with
 * new are not freed automatically.
 */
package norterex;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;

class FontDisposer implements DisposeListener {
  final Font font;
  final KeyStrokeField owner;

  FontDisposer( KeyStrokeField owner, Font font ) {
    this.owner = owner;
    this.font = font;
  }

  public void widgetDisposed( DisposeEvent event ) {
    this.font.dispose();
  }
}
