/*
 * Maps key code 122 with the primary SWT modifier (MOD1) to undo on the owning manager, or to redo
 * when Shift is also held; any other key is ignored.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class UndoKeyListener extends KeyAdapter {
    
    final UndoRedoManager owner;

    UndoKeyListener(UndoRedoManager manager) {
        this.owner = manager;
    }

    public void keyPressed(KeyEvent keyEvent) {
        if (keyEvent.keyCode != 122) {
            return;
        }
        if ((keyEvent.stateMask & SWT.MOD1) == 0) {
            return;
        }
        if ((keyEvent.stateMask & SWT.SHIFT) == 0) {
            owner.undo();
        } else {
            owner.redo();
        }
    }

}
