/*
 * Captures key presses in the key-stroke field, converting each into a KeyStroke without modifier
 * translation and storing it unless it is one of three excluded keys, and consumes every key event
 * so none reach the text itself.
 */
package norterex;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.bindings.keys.SWTKeySupport;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Event;

class KeyCaptureListener implements KeyListener {
  final KeyStrokeField owner;

  KeyCaptureListener( KeyStrokeField owner ) {
    this.owner = owner;
  }

  public void keyPressed( KeyEvent event ) {
    int accelerator = SWTKeySupport.convertEventToUnmodifiedAccelerator( event );
    KeyStroke stroke = SWTKeySupport.convertAcceleratorToKeyStroke( accelerator );
    // Every case ends at event.doit = false: the default branch stores the stroke and then falls
    // through.
    switch( stroke.getNaturalKey() ) {
      default:
        this.owner.setKeyStroke( stroke );
      // lock keys alone don't change the key stroke
      case 16777299:
      case 16777298:
      case 16777300:
        event.doit = false;
    }
  }

  public void keyReleased( KeyEvent event ) {
    if( this.owner.keyStroke != null && !this.owner.keyStroke.isComplete() ) {
      Event releaseEvent = new Event();
      if( ( event.keyCode & SWT.MODIFIER_MASK ) != 0 ) {
        // The released modifier is taken out of the state mask: e.g. CTRL|SHIFT held with SHIFT
        // released leaves CTRL, so the partial stroke shrinks to what is still down.
        releaseEvent.stateMask = event.stateMask - event.keyCode;
      } else {
        releaseEvent.stateMask = event.stateMask;
      }
      int accelerator = SWTKeySupport.convertEventToUnmodifiedAccelerator( releaseEvent );
      KeyStroke stroke = SWTKeySupport.convertAcceleratorToKeyStroke( accelerator );
      this.owner.setKeyStroke( stroke );
    }

    event.doit = false;
  }
}
