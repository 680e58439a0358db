package norterex;

import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;

/** Abstract interface to handle the drawing of the commit graph. */
public interface GraphRenderer {

    /**
     * Prepares the painter for the given device.
     */
    void init(Device device);

    /**
     * Releases what was prepared by init(Device).
     */
    void reset();

    /**
     * Paints a row of the graph.
     */
    void paintRow(GraphRow row, List laneStyles, boolean collapsed, boolean inverted, PathStyle pathStyle);

    Color getNodeColor(CommitLayout layout, RefItem headRef, boolean selected);

    Color getLaneColor(CommitLayout layout, boolean selected);

    Color getLineColor(CommitLayout layout, boolean selected, boolean hasHead);

    Color getRowColor(CommitLayout layout, boolean inverted, boolean selected, boolean hover);

    Color getBackgroundColor(boolean selected);

    Color getHighlightColor(CommitLayout layout, boolean inverted, boolean selected);

    Color getSelectedColor(CommitLayout layout, boolean inverted, boolean selected, boolean focused);

    /**
     * When false, CommitMessageRenderer does not use its draw cache.
     */
    boolean isEnabled();
}
