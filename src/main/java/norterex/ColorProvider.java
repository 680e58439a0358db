/*
 * Supplies per-row colors, data and decorations for a RowModel, along with top and bottom border
 * colors, normal, selected and state colors, and a refresh hook.
 */
package norterex;

import java.util.List;

import org.eclipse.swt.graphics.Color;

public interface ColorProvider {
    Object getData(int row, RowModel model);

    Color getColor(int row, RowModel model, boolean selected);

    Color getTopColor(int row, RowModel model);

    Color getBottomColor(int row, RowModel model);

    Color getNormalColor();

    Color getSelectedColor();

    Color getStateColor(boolean state);

    List getDecorations(int row, RowModel model);

    void refresh();
}
