/*
 * When the key-stroke text widget is disposed, removes the traverse filter that the focus listener
 * may have left on the shared Display.
 */
package norterex;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class FocusFilterDisposer implements DisposeListener {
  final FocusFilterListener focusFilter;
  final KeyStrokeField owner;

  FocusFilterDisposer( KeyStrokeField owner, FocusFilterListener focusFilter ) {
    this.owner = owner;
    this.focusFilter = focusFilter;
  }

  public void widgetDisposed( DisposeEvent event ) {
    this.focusFilter.uninstallFilter();
  }
}
