/*
 * On Unix, replaces a field whose whole text is exactly "~/" with the home directory path and
 * moves the caret to the end.
 */
package norterex;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

final class TildeExpander implements ModifyListener {
    final Text text;
    
    TildeExpander(final Text text) {
        this.text = text;
    }
    
    public void modifyText(final ModifyEvent modifyEvent) {
        if (Platform.isUnix() && this.text.getText().equals("~/")) {
            // setText fires this listener again, but the text no longer equals "~/", so the
            // expansion doesn't repeat.
            this.text.setText(Paths.HOME_DIR + "/");
            this.text.setSelection(this.text.getCharCount());
        }
    }
}
