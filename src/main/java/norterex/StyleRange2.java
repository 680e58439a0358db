/*
 * Immutable style run from start to end, carrying foreground and background colors plus arbitrary
 * data, all public and set only in the constructor.
 */
package norterex;

import org.eclipse.swt.graphics.Color;

public final class StyleRange2 {
    public final int start;
    public final int end;
    public final Color foreground;
    public final Color background;
    public final Object data;

    public StyleRange2(int start, int end, Color foreground, Color background, Object data) {
        this.start = start;
        this.end = end;
        this.foreground = foreground;
        this.background = background;
        this.data = data;
    }
}
