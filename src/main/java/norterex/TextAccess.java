/*
 * Adapts an SWT Text to the TextSource operations used by completion: reading and replacing text,
 * inserting at the caret, selection, and caret position and size.
 */
package norterex;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public final class TextAccess implements TextSource {
    private final Text text;
    
    public TextAccess(final Text text) {
        if (text == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.text = text;
    }
    
    public Control getControl() {
        final Text text = this.text;
        if (text == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return text;
    }
    
    public String getText() {
        return this.text.getText();
    }
    
    public void setText(final String text) {
        this.text.setText(text);
    }
    
    public void insertText(final String insert) {
        // SWT's insert replaces the current selection, or inserts at the caret when nothing is
        // selected.
        this.text.insert(insert);
    }
    
    public int getCaretPosition() {
        return this.text.getCaretPosition();
    }
    
    public Rectangle getCaretBounds() {
        final Point point = this.text.getCaretLocation();
        // The caret location is relative to the client area, so the area's origin is added, with y
        // moved down by 3. Caret (10, 0), origin (2, 2) and line height 15 give (12, 5, 1, 15).
        return new Rectangle(point.x + this.text.getClientArea().x, point.y + this.text.getClientArea().y + 3, 1, this.text.getLineHeight());
    }
    
    public boolean hasSelection() {
        // True only for a non-empty selection; a bare caret doesn't count.
        return this.text.getSelectionCount() > 0;
    }
    
    public void selectRange(final int selectionIndex, final int selectionEnd) {
        this.text.setSelection(selectionIndex, selectionEnd);
    }
}
