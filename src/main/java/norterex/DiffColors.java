package norterex;

import org.eclipse.swt.graphics.Color;

/**
 * The colors a diff pane is painted with: fills of changed blocks, the lines at their edges, and
 * the text area's own normal, selected and focus colors.
 */
public interface DiffColors {
   Color getNormalColor();

   Color getSelectedColor();

   Color getFocusedColor();

   Color getUnfocusedColor();

   Color getAddedColor();

   Color getRemovedColor();

   Color getModifiedColor();

   Color getConflictColor();

   Color getAddedLineColor();

   Color getRemovedLineColor();

   Color getModifiedLineColor();

   Color getConflictLineColor();
}
