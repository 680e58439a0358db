/*
 * Owner-drawn "Message" column that paints a commit's graph lanes followed by its message text,
 * and answers which ref arrow lies under a point. measure and paint both ask the row's
 * CommitLayout to draw the graph and use the width it returns to offset the text. paint records
 * the row height, and getRefNameAt divides x by that height to find a lane. An ImageCache, created
 * by attach and cleared on dispose, painter change or invalidateCache, is passed to the layout
 * only for plain rows when caching is allowed. The static helpers hook a repaint listener and the
 * branch/tag tooltip onto a table.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;

public final class CommitMessageRenderer extends OwnerDrawColumn implements CellTextProvider {

    /**
     * The camel-case setting wins; the dashed key is read only as its default, and false applies
     * when neither is set.
     */
    private static final boolean invertGraphForSelectedLines = Settings
            .getBoolean("log.invertGraphForSelectedLines",
                        Settings.getBoolean("log.invert-graph-for-selected-lines", false));

    /**
     * Same lookup order as above, but caching is on unless a setting turns it off.
     */
    private static final boolean useDrawCache = Settings
            .getBoolean("log.useDrawCache", Settings.getBoolean("log.use-draw-cache", true));

    private final ListenerList listenerHub = new ListenerList();
    private final LaneProvider laneProvider;
    /**
     * Height of the last painted row, also used as lane width when hit-testing; zero until the
     * first paint.
     */
    private int rowHeight;
    private ColumnTable host;
    /**
     * Null until attach; package-private so CacheDisposeListener can clear it.
     */
    ImageCache drawCache;
    private boolean graphEnabled = true;
    private GraphRenderer painter;

    /** Redraws the table whenever it notifies a refresh. */
    public static void installRepaintListener(ColumnTable table) {

        table.addEnabledListener(new RepaintListener(table));
    }

    /**
     * Creates a RichToolTip on the table's viewer control whose hover handler lists branches and
     * tags, capped with moreNote.
     */
    public static void install(ColumnTable table, LaneProvider laneProvider,
                               String moreNote) {
        if (laneProvider == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        final RichToolTip tip = new RichToolTip(table.getViewerControl());
        tip.setHoverListener(new BranchTagTooltip(table, tip, laneProvider, moreNote));
    }

    public CommitMessageRenderer(LaneProvider laneProvider, GraphSettings settings) {
        super("Message");
        if (laneProvider == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        if (settings == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        this.laneProvider = laneProvider;
        painter = settings;
    }

    protected void measure(Event event, CommitRow row) {
        if (event == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        if (row == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        // The layout of the commit node and lanes for this row.
        CommitLayout layout = row.getNode();

        final GC gc = event.gc;

        final ImageCache cache = canUseDrawCache(event) ? drawCache : null;

        Point extent = gc.stringExtent(getMessageText(row));
        // Adds 3 pixels to the text height, but never makes the row smaller than the height
        // already proposed.
        final int height = Math.max(event.height, extent.y + 3);

        int w = 0;
        // drawCached returns the pixel width of the graph part. With a graph 40 wide and text 120
        // by 15 pixels in an 18-pixel row, the height stays 18 and the width becomes 40 + 5 + 120
        // = 165.
        w += layout.drawCached(height, graphEnabled, gc, laneProvider, cache);
        w += 5; // space between lane & text
        event.width = w + extent.x;
        event.height = height;
    }

    protected void paint(Event event, CommitRow row) {
        if (event == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        if (row == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        // attach must have run before the first paint, since it creates the cache.
        Assertions.assertInitialized(drawCache);

        if (Platform.isGtk()) {
            // re-apply the current clipping explicitly on this platform
            event.gc.setClipping(event.gc.getClipping());
        }

        CommitLayout layout = row.getNode();

        // Saved so getRefNameAt can turn an x position into a lane index later.
        rowHeight = event.height;

        Table table = (Table)event.widget;
        GC gc = event.gc;

        int x = event.x;
        final int y = event.y;

        // Inverted colours apply only when the row is selected and the setting is on.
        boolean inverted = (event.detail & SWT.SELECTED) == SWT.SELECTED && invertGraphForSelectedLines;

        final ImageCache cache = canUseDrawCache(event) ? drawCache : null;

        String message = getMessageText(row);
        int height = gc.stringExtent(message).y;

        LineStyle lineStyle = new LineStyle(x, y, inverted, table.getEnabled(), table.isFocusControl(),
                                            painter, table.getForeground());

        // x moves past the graph by the width it drew, so the text starts right after the lanes.
        x += layout.drawRowImage(rowHeight, graphEnabled, gc, laneProvider, lineStyle, cache);

        if (SelectionHelper.isSelected(event)) {
            gc.setForeground(event.display.getSystemColor(SWT.COLOR_LIST_FOREGROUND));
        }
        // The text is drawn transparently, 2 pixels after the graph and centred vertically. With a
        // 20-pixel row and 14-pixel text it sits at y + 3; text taller than the row is clamped to
        // y.
        gc.drawString(message, x + 2, y + Math.max(0, (rowHeight - height) / 2), true);
    }

    /**
     * Returns the full name of the ref whose up or down arrow sits in the lane under the point, or
     * null.
     */
    public String getRefNameAt(CommitRow row, Point point) {
        if (row == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        if (point == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        CommitLayout layout = row.getNode();

        // Before any paint the lane width is unknown, and returning early avoids a division by
        // zero.
        if (rowHeight == 0) {
            return null;
        }
        // Lanes are treated as rowHeight pixels wide: with rowHeight 20, x = 45 selects segment 2.
        final LanePair lanePair = layout.findSegment(point.x / rowHeight);
        if (lanePair == null) {
            return null;
        }

        final GraphRow r = (GraphRow)lanePair.getFirst();
        ArrowType arrowType = (ArrowType)lanePair.getSecond();
        if (arrowType == ArrowType.ARROW_UP) {
            return r.getUp().getRef().getFullName();
        } else if (arrowType == ArrowType.ARROW_DOWN) {
            return r.getDown().getRef().getFullName();
        }

        return null;
    }

    public GraphRenderer getPainter() {
        GraphRenderer painter = this.painter;
        if (painter == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return painter;
    }

    /**
     * Setting the same instance does nothing. A new painter empties the cache, whose drawings came
     * from the old one, and is then sent to the listeners.
     */
    public void setPainter(GraphRenderer painter) {
        if (painter == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        if (this.painter == painter) {
            return;
        }

        this.painter = painter;
        if (drawCache != null) {
            drawCache.clear();
        }

        listenerHub.fire(painter);
    }

    public void addListener(ObjectListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        listenerHub.addListener(listener);
    }

    /**
     * Called by FilterProviderAdapter, which turns the graph off while a text pattern is active.
     */
    void setGraphEnabled(boolean graphEnabled) {
        this.graphEnabled = graphEnabled;
    }

    /**
     * Each call creates a fresh cache and adds another dispose listener to the table's control.
     */
    public void attach(ColumnTable table) {
        host = table;
        drawCache = new ImageCache();

        final Control control = table.getControl();
        control.addDisposeListener(new CacheDisposeListener(this));
    }

    public void invalidateCache() {
        if (drawCache != null) {
            drawCache.clear();
        }
    }

    /**
     * Caching needs the setting, an enabled painter and an enabled host table.
     */
    private boolean canUseDrawCache(Event event) {
        if (!useDrawCache || !painter.isEnabled() || !host.isEnabled2()) {
            return false;
        }

        // the cache is only used for rows that are neither selected, focused nor hot
        return (event.detail & (SWT.SELECTED | SWT.FOCUSED | SWT.HOT)) == 0;
    }

    private String getMessageText(final CommitRow row) {
        if (row == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        return row.getMessage();
    }

    /**
     * Bridges the untyped column callbacks to the CommitRow versions; any other element type fails
     * the cast.
     */
    @Override
    protected void paint(Event event, Object element) {
        paint(event, (CommitRow) element);
    }

    @Override
    protected void measure(Event event, Object element) {
        measure(event, (CommitRow) element);
    }

    /**
     * Cell text for a point is the ref name found by getRefNameAt.
     */
    public String getText(Object element, Point point) {
        return getRefNameAt((CommitRow) element, point);
    }
}
