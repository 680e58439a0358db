package norterex;

import org.eclipse.swt.graphics.Point;

/**
 * Called on each hover, also when the tip has no text.
 */
public interface HoverListener {
    /**
     * This method gets called when the mouse hovers over the owner control, before the tooltip gets shown.
     * @param whereAt the mouse position relative to the owner control
     */
    void showAt(Point whereAt);
}
