/*
 * Graph settings that color each row and node by one rule: stash commits get the highlight color
 * and all others get the default color, both taken from the device's system colors in init. A
 * shared INSTANCE is provided. Call init before the getters, because until then both colors are
 * null and getNodeColor throws.
 */
package norterex;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;

public final class DefaultColorRenderer extends GraphSettings {
    public static final DefaultColorRenderer INSTANCE = new DefaultColorRenderer();
    private Color defaultColor;
    private Color highlightColor;

    public DefaultColorRenderer() {
        super(new GraphColors());
    }

    @Override
    public void init(Device device) {
        if (device == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            super.init(device);
            this.defaultColor = device.getSystemColor(15);
            this.highlightColor = device.getSystemColor(24);
        }
    }

    @Override
    protected Color getRowColor(GraphRow row) {
        // A row without a node is treated as a non-stash row and gets the default color.
        boolean isStash = row.getNode() != null && ((GraphNode)row.getNode()).isStash();
        return isStash ? this.highlightColor : this.defaultColor;
    }

    @Override
    public Color getNodeColor(CommitLayout commit) {
        if (commit == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            boolean isStash = ((GraphNode)commit).isStash();
            Color c = isStash ? this.highlightColor : this.defaultColor;
            // The color is null only before init has stored the system colors.
            if (c == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return c;
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
