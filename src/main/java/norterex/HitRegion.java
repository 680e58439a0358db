/*
 * Pairs a rectangle with a text; RichLabelProvider records these to map link areas to link
 * targets.
 */
package norterex;

import org.eclipse.swt.graphics.Rectangle;
import org.jetbrains.annotations.NotNull;

final class HitRegion
{
   final Rectangle bounds;
   final String text;

   HitRegion(@NotNull Rectangle bounds, @NotNull String text)
   {
      this.bounds = bounds;
      this.text = text;
   }

}
