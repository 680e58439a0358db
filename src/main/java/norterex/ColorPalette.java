package norterex;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;

/**
 * Colors for ref labels. The colors hold native resources: initialize creates them, dispose frees
 * them.
 */
public interface ColorPalette {
   void initialize(Device device);

   void dispose();

   Color getColor(RefItem ref);

   Color getHeadColor();
}
