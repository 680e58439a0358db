/*
 * Opens the owner's menu at its text widget when the search icon of the SWT search field triggers
 * a default selection.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EnterKeyListener extends SelectionAdapter {

  final HintedTextField owner;

  EnterKeyListener( HintedTextField owner ) {
      this.owner = owner;
  }

  public void widgetDefaultSelected( SelectionEvent event ) {
      if( event.detail == SWT.ICON_SEARCH ) {
          Commands.showMenu( owner.text, owner.menu, false );
      }
  }
}
