/*
 * Pairs an SWT Path with a colour, line width, dash flag and optional arrow polygons, all drawn on
 * the GC given at construction. A renderer can set the colour and selection through PathStyle
 * while geometry is added to getPath and addPolygon. draw then paints the path in that style,
 * followed by the polygons as solid outlines.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Path;

/** A SWT Path with style information. */
@SuppressWarnings("rawtypes")
final class StyledPath implements PathStyle {

    private final Path path;
    private final GC gc;
    private List polygons;

    private Color color;
    /**
     * Lines are 3 pixels wide by default, and dashed starts false.
     */
    private int lineWidth = 3;
    private boolean dashed;
    private boolean selected;

    public StyledPath(final GC gc) {
        if (gc == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.gc = gc;

        // Black is used until setColor is called.
        color = gc.getDevice().getSystemColor(SWT.COLOR_BLACK);

        // The path is created on the same device as the GC it will be drawn on.
        path = new Path(gc.getDevice());
    }

    @Override
    public void setColor(final Color color) {
        this.color = color;
    }

    @Override
    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public Path getPath() {
        return path;
    }

    public void draw() {

        gc.setForeground(color);
        gc.setLineWidth(lineWidth);

        // A dashed path uses 2 pixels on and 2 off; otherwise the line is solid.
        gc.setLineDash(dashed ? new int[] {2, 2} : null);

        gc.drawPath(path);

        if (polygons != null) {
            // The dash is reset, so arrow outlines are always solid with square caps, even on a
            // dashed path.
            gc.setLineDash(null);
            gc.setLineCap(SWT.CAP_SQUARE);
            for (Iterator iterator = polygons.iterator(); iterator.hasNext();) {
                gc.drawPolygon((int[])iterator.next());
            }
        }
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The list is created lazily with room for one entry. Each entry holds six ints, three x,y
     * points, which drawPolygon closes into a triangle.
     */
    public void addPolygon(int p1x, int p1y, int p2x, int p2y, int p3x, int p3y) {

        if (polygons == null) {
            polygons = new ArrayList(1);
        }
        polygons.add(new int[] {p1x, p1y, p2x, p2y, p3x, p3y});
    }
}
