/*
 * Gives a StyledText undo and redo by recording each text modification as a TextEdit on an undo
 * stack through UndoTextListener, then replaying it on request. Replaying an edit records its
 * inverse on the opposite stack, so undo and redo are the same operation with the stacks swapped.
 * Consecutive typing or deleting within one word is merged into a single edit, and a key listener
 * triggers undo and redo from the keyboard.
 */
package norterex;

import java.util.LinkedList;
import java.util.regex.Pattern;

import org.eclipse.swt.custom.ExtendedModifyListener;
import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;

public final class UndoRedoManager {
    /**
     * Optional spaces or tabs (no line breaks) then one non-blank run; used to check backward
     * deletions, while the trailing pattern covers typing and forward deletion.
     */
    private static final Pattern leadingWordPattern = Pattern.compile("[\\s&&[^\\n\\r]]*\\S+");
    private static final Pattern trailingWordPattern = Pattern.compile("\\S+[\\s&&[^\\n\\r]]*");
    
    
    private final StyledText textWidget;

    /**
     * Raw lists of TextEdit, package-visible for UndoTextListener; the last element is the top of
     * each stack.
     */
    final LinkedList undoStack;
    final LinkedList redoStack;
    private final ExtendedModifyListener modifyListener;

    public UndoRedoManager(@NotNull StyledText textWidget, int maxSize) {
        undoStack = new LinkedList();
        redoStack = new LinkedList();
        this.textWidget = textWidget;
        Assertions.assertNotNull(textWidget);
        // A maxSize of 0 is allowed and keeps no undo history.
        if (maxSize < 0) {
            throw new IllegalArgumentException("Undo stack size must be non-negative.");
        }
        this.modifyListener = new UndoTextListener(this, maxSize);
        textWidget.addExtendedModifyListener(this.modifyListener);
        textWidget.addKeyListener(new UndoKeyListener(this));
    }

    public void undo() {
        moveLastEdit(undoStack, redoStack);
    }

    public void redo() {
        moveLastEdit(redoStack, undoStack);
    }

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    public void clear() {
        undoStack.clear();
        redoStack.clear();
    }

    final void mergeLastEdits() {
        if (undoStack.size() <= 1) {
            return;
        }
        TextEdit lastButOne = (TextEdit)undoStack.get(undoStack.size() - 2);
        TextEdit lastOne = (TextEdit)undoStack.getLast();
        // consecutive insertions
        if (lastButOne.offset + lastButOne.length == lastOne.offset && lastButOne.text.equals("") && lastOne.text.equals("")) {
            // Example: typing a then b at offset 5 gives (5,1,"") and (6,1,""); 5+1 equals 6 and
            // the range "ab" matches, so they merge into (5,2,""). A following space also merges,
            // but "ab c" fails the pattern, so the next word starts a new edit.
            String txt = textWidget.getTextRange(lastButOne.offset, (lastButOne.length + lastOne.length));
            if (trailingWordPattern.matcher(txt).matches()) {
                int length = lastButOne.length + lastOne.length;
                replaceLastTwo(new TextEdit(lastButOne.offset, length, ""));
            }
        // consecutive deletions
        } else if (lastButOne.length == 0 && lastOne.length == 0) {
            // deleting backwards
            if (((lastOne.offset + lastOne.text.length()) == lastButOne.offset)) {
                // Backspace example: deleting b at 6 and then a at 5 gives (6,0,"b") and
                // (5,0,"a"); 5+1 equals 6, so the merged edit restores "ab" at 5.
                String txt = lastOne.text + lastButOne.text;
                if (leadingWordPattern.matcher(txt).matches()) {
                    replaceLastTwo(new TextEdit(lastOne.offset, 0, txt));
                }
            // deleting forwards
            } else if (lastButOne.offset == lastOne.offset) {
                String txt = lastButOne.text + lastOne.text;
                if (trailingWordPattern.matcher(txt).matches()) {
                    replaceLastTwo(new TextEdit(lastOne.offset, 0, txt));
                }
            }
        }
    }

    private void replaceLastTwo(TextEdit newEdit) {
        undoStack.removeLast();
        undoStack.removeLast();
        undoStack.add(newEdit);
    }
    
    private void moveLastEdit(LinkedList source, LinkedList target) {
        if (source.isEmpty()) {
            return;
        }
        TextEdit edit = (TextEdit)source.removeLast();
        // Captures the text about to be overwritten so the inverse edit can restore it.
        String oldText = textWidget.getTextRange(edit.offset, edit.length);
        
        // Detaches the listener so the replay is not recorded as a new edit, which would also
        // clear the redo stack.
        textWidget.removeExtendedModifyListener(modifyListener);
        textWidget.replaceTextRange(edit.offset, edit.length, edit.text);
        textWidget.addExtendedModifyListener(modifyListener);
        
        // The inverse spans the text just inserted and puts oldText back.
        target.add(new TextEdit(edit.offset, edit.text.length(), oldText));
        textWidget.setCaretOffset(edit.offset + edit.text.length());
    }

}
