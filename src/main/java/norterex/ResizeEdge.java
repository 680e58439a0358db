package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * The side or corner of a resizable popup a point lies on, with the cursor shown there. NONE is
 * the content area, where no resizing starts.
 */
enum ResizeEdge {
    TOP_LEFT(-1, -1, SWT.CURSOR_SIZENW),
    TOP(0, -1, SWT.CURSOR_SIZEN),
    TOP_RIGHT(1, -1, SWT.CURSOR_SIZENE),
    LEFT(-1, 0, SWT.CURSOR_SIZEW),
    NONE(0, 0, SWT.CURSOR_ARROW),
    RIGHT(1, 0, SWT.CURSOR_SIZEE),
    BOTTOM_LEFT(-1, 1, SWT.CURSOR_SIZESW),
    BOTTOM(0, 1, SWT.CURSOR_SIZES),
    BOTTOM_RIGHT(1, 1, SWT.CURSOR_SIZESE);

    private final int xPosition;
    private final int yPosition;
    private final int cursor;

    ResizeEdge(int xPosition, int yPosition, int cursor) {
        this.xPosition = xPosition;
        this.yPosition = yPosition;
        this.cursor = cursor;
    }

    /**
     * Each position is -1 (before the content), 0 (inside) or 1 (after), per axis.
     */
    @NotNull
    static ResizeEdge of(int xPosition, int yPosition) {
        for (ResizeEdge edge : values()) {
            if (edge.xPosition == xPosition && edge.yPosition == yPosition) {
                return edge;
            }
        }
        throw new IllegalArgumentException("No edge at " + xPosition + "," + yPosition);
    }

    void applyCursor(@NotNull Shell shell) {
        shell.setCursor(shell.getDisplay().getSystemCursor(this.cursor));
    }
}
