package norterex;

import org.eclipse.swt.graphics.Color;

/** Styles a graph path. */
public interface PathStyle {

    /**
     * Changes the color of the path.
     */
    void setColor(Color color);

    /**
     * Marks the path as selected.
     */
    void setSelected(boolean selected);
}
