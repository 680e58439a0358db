/*
 * Shell listener that closes a popup by disposing its shell as soon as the shell loses activation,
 * for example when another window is clicked.
 */
package norterex;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.widgets.Shell;

class PopupDeactivateListener extends ShellAdapter {

    final ResizablePopup popup;

    PopupDeactivateListener(final ResizablePopup popup) {
        this.popup = popup;
    }

    @Override
    public void shellDeactivated(final ShellEvent source) {
        final Shell shell = this.popup.shell;

        shell.dispose();
    }
}
