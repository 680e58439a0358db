package norterex;

import org.eclipse.swt.widgets.Composite;

/**
 * A text view of the merge view that can be scrolled line by line, e.g. by the mouse wheel.
 */
public abstract class NavigableView extends StyledTextView {

    public NavigableView(Composite parent, ColorProvider colorProvider, EditorOptions editorOptions) {
        super(parent, colorProvider, editorOptions);
    }

    /**
     * Moves the view up by one line; it stops at the top.
     */
    public final void scrollUp() {
        setTopPixel(Math.max(0, getTopPixel() - getLineHeight()));
    }

    /**
     * Moves the view down by one line; it stops where the last line reaches the bottom.
     */
    public final void scrollDown() {
        setTopPixel(Math.min(getMaxScrollY(), getTopPixel() + getLineHeight()));
    }
}
