/*
 * Returns the text an element shows at a given point inside its cell.
 */
package norterex;

import org.eclipse.swt.graphics.Point;

public interface CellTextProvider {

	String getText(Object element, Point cellOffset);

}
