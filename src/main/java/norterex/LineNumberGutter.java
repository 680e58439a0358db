/*
 * Gutter that draws right-aligned line numbers for the visible lines of a StyledTextView, plus
 * border lines in colors the editor's color scheme gives per line. measure sizes the gutter from
 * the text of the row count, the widest number it can show. It must run before paint, because
 * paint positions text from that width.
 */
package norterex;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;

public final class LineNumberGutter extends Gutter {
    /**
     * Offset added to each zero-based line index for display. It is static, so it applies to every
     * gutter at once.
     */
    public static int firstLineNumber = 1;
    private final StyledTextView editor;
    private int width;

    public LineNumberGutter(Composite parent, StyledTextView editor) {
        super(parent);
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (editor == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            this.editor = editor;
        }
    }

    public void measure() {
        GC gc = new GC(this.editor);
        gc.setFont(this.editor.getFont());
        int textWidth = gc.stringExtent(String.valueOf(this.editor.getRowCount())).x;
        gc.dispose();
        // The width is five pixels on the left, then the text, then fifteen on the right: a row
        // count of 1234 whose text is 28 pixels wide gives 48.
        this.width = 5 + textWidth + 15;
    }

    public int getWidth() {
        return this.width;
    }

    protected void paint(PaintEvent event) {
        if (event == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            event.gc.setFont(this.editor.getFont());
            int topLine = this.editor.getTopLine();
            int bottomLine = this.editor.getBottomLine();

            for (int line = topLine; line <= bottomLine; ++line) {
                String text = String.valueOf(line + firstLineNumber);
                int textWidth = event.gc.stringExtent(text).x;
                // Each number is right-aligned against the 15-pixel right margin, so with width 48
                // a 14-pixel number starts at x 19.
                int x = this.width - 15 - textWidth;
                int y = this.editor.getLinePixel(line);
                event.gc.drawString(text, x, y);
            }

            int lineHeight = this.editor.getLineHeight();
            ColorProvider colors = this.editor.getColorScheme();

            for (int line = topLine; line <= bottomLine; ++line) {
                // Border lines sit one pixel above each line's top and one line height below that,
                // and a null color skips that border.
                int y = this.editor.getLinePixel(line) - 1;
                Color color = colors.getTopColor(line, this.editor);
                if (color != null) {
                    event.gc.setForeground(color);
                    event.gc.drawLine(0, y, this.width, y);
                }

                color = colors.getBottomColor(line, this.editor);
                if (color != null) {
                    event.gc.setForeground(color);
                    event.gc.drawLine(0, y + lineHeight, this.width, y + lineHeight);
                }
            }

        }
    }
}
