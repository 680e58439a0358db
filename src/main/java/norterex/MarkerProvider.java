package norterex;

import org.eclipse.swt.graphics.Color;

/**
 * Gives the markers of the rows a text view inserts, for the marker bar beside the text.
 */
public interface MarkerProvider {
    /**
     * The color of the row's marker; null for a row without a marker.
     */
    Color getMarkerColor(Object row);
}
