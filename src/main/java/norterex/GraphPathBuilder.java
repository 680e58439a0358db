/*
 * Gathers one StyledPath per graph row while a GraphRenderer paints. renderRow closes the previous
 * row's path, opens a new one and lets the renderer style it. Drawing calls such as moveTo2,
 * lineTo2, cubicTo2 and drawArrow extend that open path. flushPaths adds the last open path and
 * returns every path built so far, in row order. Drawing calls only work between renderRow and the
 * next flushPaths, because currentPath is null outside that span.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.GC;

/**
 * Builds styled paths for a commit graph.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
final class GraphPathBuilder implements PathSink {

    // Completed paths in the order they were drawn; flushPaths returns this same list each time.
    private final List paths = new ArrayList();
    private final GC gc;
    private final GraphRenderer renderer;
    private final boolean highlight;
    private final boolean inverted;
    private StyledPath currentPath;

    public GraphPathBuilder(GC gc, GraphRenderer renderer, boolean highlight, boolean inverted) {

        this.gc = gc;
        this.renderer = renderer;
        this.highlight = highlight;
        this.inverted = inverted;
    }

    // Adds a closed triangle below the tip. With cx 10, y1 5, l 3 and hl 4, the corners are (7,9),
    // (10,5) and (13,9).
    public void drawArrow(int cx, int y1, int l, int hl) {

        // the arrow border is drawn from three points:
        // - left corner
        // - tip of the arrow
        // - right corner
        currentPath.addPolygon(cx - l, y1 + hl,
                               cx, y1,
                               cx + l, y1 + hl);
    }

    public void renderRow(GraphRow row, List lanes) {

        // Closes the previous row so that each row keeps its own colour and selection.
        flushPaths();

        currentPath = new StyledPath(gc);
        // currentPath is handed over as the PathStyle, so colour and selection set by the renderer
        // land on this row's path.
        renderer.paintRow(row, lanes, highlight, inverted, currentPath);
    }

    // Fills the array with the x and y of the open path's current point.
    public void getCurrentPoint2(float[] point) {

        currentPath.getPath().getCurrentPoint(point);
    }

    public void cubicTo2(float cx1, float cy1, float cx2, float cy2, float x2, float y2) {

        currentPath.getPath().cubicTo(cx1, cy1,
                                      cx2, cy2,
                                      x2, y2);
    }

    public void moveTo2(float x, float y) {

        currentPath.getPath().moveTo(x, y);
    }

    public void lineTo2(float x, float y) {

        currentPath.getPath().lineTo(x, y);
    }

    // Safe to call repeatedly: once currentPath is null, the list is returned unchanged.
    public List flushPaths() {

        if (currentPath != null) {
            paths.add(currentPath);
            currentPath = null;
        }

        return paths;
    }
}
