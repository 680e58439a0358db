/*
 * Display traverse filter that cancels traversal for certain detail codes, and for two codes only
 * when a modifier other than Shift is held; other codes proceed but clear an incomplete key
 * stroke.
 */
package norterex;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class KeyFilter implements Listener {
  final KeyStrokeField owner;

  KeyFilter( KeyStrokeField owner ) {
    this.owner = owner;
  }

  // suppresses traversal while a key stroke is being captured
  public void handleEvent( Event event ) {
    switch( event.detail ) {
      case 0:
      case 2:
      case 4:
      case 128:
      case 256:
      case 512:
        event.type = 0;
        event.doit = false;
        break;
      case 8:
      case 16:
        // Shift is excluded from the mask, so with only Shift held these two codes fall through to
        // the default branch.
        if( ( event.stateMask & ( SWT.MODIFIER_MASK ^ SWT.SHIFT ) ) != 0 ) {
          event.type = 0;
          event.doit = false;
          break;
        }
      default:
        if( this.owner.keyStroke != null && !this.owner.keyStroke.isComplete() ) {
          this.owner.setKeyStroke( ( KeyStroke )null );
        }
    }

  }
}
