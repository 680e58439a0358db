/*
 * Immutable description of how to draw one graph line, read through public final fields set once
 * in the constructor: the lanes it joins, three boolean kinds, and the renderer and color to use.
 */
package norterex;

import org.eclipse.swt.graphics.Color;

/**
 * A description of a line's style for drawing it.
 */
public final class LineStyle {

    public final int startLane;

    public final int endLane;

    public final boolean isMerge;

    public final boolean isFork;

    public final boolean isHead;

    public final GraphRenderer lineType;

    public final Color color;

    /**
     * Creates a new line style.
     */
    public LineStyle(final int startLane, final int endLane, final boolean isMerge, final boolean isFork, final boolean isHead, final GraphRenderer lineType, final Color color) {
        this.startLane = startLane;
        this.endLane = endLane;
        this.isMerge = isMerge;
        this.isFork = isFork;
        this.isHead = isHead;
        this.lineType = lineType;
        this.color = color;
    }

}
