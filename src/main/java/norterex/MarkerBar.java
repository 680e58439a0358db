package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * The bar beside a text view that shows one mark per marked row, the rows spread over the height
 * the text takes up.
 */
public final class MarkerBar extends Canvas {
    static final int WIDTH = 12;

    /**
     * one entry per row, null for a row without a marker
     */
    private final List markers = new ArrayList();
    private int contentHeight;
    private int viewHeight;

    public MarkerBar(Composite parent) {
        super(parent, SWT.DOUBLE_BUFFERED);
        addPaintListener(new PaintListener() {
            public void paintControl(PaintEvent event) {
                paint(event);
            }
        });
    }

    @Override
    public Point computeSize(int wHint, int hHint, boolean changed) {
        return new Point(WIDTH, hHint == SWT.DEFAULT ? 0 : hHint);
    }

    /**
     * Replaces the markers from the given row on with the markers of the given rows.
     */
    public void setMarkers(int startRow, Iterable rows, MarkerProvider markerProvider) {
        while (markers.size() > startRow) {
            markers.remove(markers.size() - 1);
        }
        while (markers.size() < startRow) {
            markers.add(null);
        }
        for (Iterator it = rows.iterator(); it.hasNext();) {
            markers.add(markerProvider.getMarkerColor(it.next()));
        }
        redraw();
    }

    void setContentHeight(int height) {
        contentHeight = height;
        redraw();
    }

    void setViewHeight(int height) {
        viewHeight = height;
        redraw();
    }

    private void paint(PaintEvent event) {
        final int rowCount = markers.size();
        if (rowCount == 0 || contentHeight <= 0) {
            return;
        }

        // nothing is painted below the text area
        event.gc.setClipping(0, 0, WIDTH, viewHeight);
        final int markHeight = Math.max(2, contentHeight / rowCount);
        for (int row = 0; row < rowCount; row++) {
            final Color color = (Color) markers.get(row);
            if (color == null) {
                continue;
            }
            final int y = row * contentHeight / rowCount;
            event.gc.setBackground(color);
            event.gc.fillRectangle(2, y, WIDTH - 4, markHeight);
        }
    }
}
