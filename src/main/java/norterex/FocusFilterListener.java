/*
 * Installs a display-wide traverse filter while the key-stroke field has focus and removes it when
 * focus leaves, tracking whether it is installed so disposal can remove it too.
 */
package norterex;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Display;

class FocusFilterListener implements FocusListener {
  private KeyFilter filter;
  private final Display display;
  final KeyStrokeField owner;
  private boolean installed;

  public FocusFilterListener( KeyStrokeField owner, Display display ) {
    this.owner = owner;
    this.filter = new KeyFilter( this.owner );
    this.display = display;
  }

  // 31 is SWT.Traverse
  public void focusGained( FocusEvent event ) {
    this.display.addFilter( 31, this.filter );
    this.installed = true;
  }

  public void focusLost( FocusEvent event ) {
    this.display.removeFilter( 31, this.filter );
    this.installed = false;
  }

  public void uninstallFilter() {
    // Removal happens only while the filter is recorded as installed.
    if( this.installed ) {
      this.display.removeFilter( 31, this.filter );
    }

  }
}
