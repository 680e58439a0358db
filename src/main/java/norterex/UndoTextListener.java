/*
 * Records each StyledText modification on the manager's undo stack, merges it with the previous
 * edit when possible, drops the oldest entries above maxSize, and clears the redo stack.
 */
package norterex;

import org.eclipse.swt.custom.ExtendedModifyEvent;
import org.eclipse.swt.custom.ExtendedModifyListener;

class UndoTextListener implements ExtendedModifyListener {
    final int maxSize;

    final UndoRedoManager owner;

    UndoTextListener(UndoRedoManager owner, int maxSize) {
        this.owner = owner;
        this.maxSize = maxSize;
    }

    public void modifyText(ExtendedModifyEvent modif) {
        // The event length covers the newly inserted text; replacedText is what it overwrote.
        owner.undoStack.add(new TextEdit(modif.start, modif.length, modif.replacedText));
        owner.mergeLastEdits();
        while (owner.undoStack.size() > maxSize) {
            owner.undoStack.removeFirst();
        }
        owner.redoStack.clear();
    }

}
