package norterex;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

/**
 * The text of an input control as completion sees it: contents, caret and selection.
 */
public interface TextSource {

    Control getControl();

    String getText();

    void setText(String text);

    void insertText(String insert);

    int getCaretPosition();

    /**
     * In the control's client-area coordinates.
     */
    Rectangle getCaretBounds();

    void selectRange(int selectionIndex, int selectionEnd);
}
