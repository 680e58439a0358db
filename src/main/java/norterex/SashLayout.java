/*
 * Lays out a SashComposite's first and second children on either side of a 3-pixel sash:
 * orientation 512 stacks them top to bottom, 256 places them side by side. Each child's preferred
 * size acts as its minimum and the composite's ratio shares the leftover space. dragSash moves the
 * children directly during a drag and stores the new ratio so a later layout keeps the sash where
 * it was left. When one child is missing or hidden, the other fills the area and the sash is
 * hidden.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Sash;

final class SashLayout extends Layout
{
   /**
    * Sums the visible children along the split axis and takes the larger across it, e.g. stacked
    * 100x40 and 80x60 with border 1 give 102 by 105; a hint other than -1 replaces the computed
    * value.
    */
   protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
      SashComposite sashComposite = (SashComposite)composite;
      boolean vertical = sashComposite.getOrientation() == 512;
      int width = 0;
      int height = 0;
      ArrayList controls = new ArrayList(2);
      Control control = sashComposite.getFirst();
      if(control != null && control.getVisible()) {
         controls.add(control);
      }

      control = sashComposite.getSecond();
      if(control != null && control.getVisible()) {
         controls.add(control);
      }

      Iterator iterator = controls.iterator();

      while(iterator.hasNext()) {
         Control child = (Control)iterator.next();
         Point size = Layouts.getPreferredSize(child);
         if(vertical) {
            width = Math.max(width, size.x);
            height += size.y;
         } else {
            width += size.x;
            height = Math.max(height, size.y);
         }
      }

      // The sash's 3 pixels count only when both children are visible.
      if(controls.size() > 1) {
         if(vertical) {
            height += 3;
         } else {
            width += 3;
         }
      }

      int borderWidth = sashComposite.getBorderWidth();
      width += 2 * borderWidth;
      height += 2 * borderWidth;
      if(wHint != -1) {
         width = wHint;
      }

      if(hHint != -1) {
         height = hHint;
      }

      return new Point(width, height);
   }

   protected boolean flushCache(Control control) {
      return true;
   }

   protected void layout(Composite composite, boolean flushCache) {
      SashComposite sashComposite = (SashComposite)composite;
      Rectangle area = sashComposite.getClientArea();
      // An area under 3 pixels in either direction is left as it is.
      if(area.width < 3 || area.height < 3) {
         return;
      }

      Sash sash = sashComposite.getSash();
      Control first = this.getVisibleControl(sashComposite.getFirst());
      Control second = this.getVisibleControl(sashComposite.getSecond());
      // With one child, that child gets the whole area, grown to its preferred size if larger.
      if(first == null || second == null) {
         sash.setVisible(false);
         first = first == null?second:first;
         if(first == null) {
            return;
         }

         Point size = Layouts.getPreferredSize(first);
         area.width = Math.max(area.width, size.x);
         area.height = Math.max(area.height, size.y);
         first.setBounds(area);
         return;
      }

      sash.setVisible(true);
      double ratio = sashComposite.getRatio();
      Point firstSize = Layouts.getPreferredSize(first);
      Point secondSize = Layouts.getPreferredSize(second);
      int split;
      if(sashComposite.getOrientation() == 256) {
         split = this.computeSplit(area.width, firstSize.x, secondSize.x, ratio);
         first.setBounds(area.x, area.y, split, area.height);
         area.x += split;
         sash.setBounds(area.x, area.y, 3, area.height);
         area.x += 3;
         // The second child gets what is left after the split and sash, but never less than its
         // preferred size.
         second.setBounds(area.x, area.y, Math.max(area.width - split - 3, secondSize.x), area.height);
      } else {
         split = this.computeSplit(area.height, firstSize.y, secondSize.y, ratio);
         first.setBounds(area.x, area.y, area.width, split);
         area.y += split;
         sash.setBounds(area.x, area.y, area.width, 3);
         area.y += 3;
         second.setBounds(area.x, area.y, area.width, Math.max(area.height - split - 3, secondSize.y));
      }

   }

   /**
    * Requires both children to be present, as the assertions check.
    */
   public void dragSash(Event event, SashComposite sashComposite) {
      Rectangle area = sashComposite.getClientArea();
      Control first = (Control)Assertions.notNullValue(sashComposite.getFirst());
      Control second = (Control)Assertions.notNullValue(sashComposite.getSecond());
      Point firstSize = Layouts.getPreferredSize(first);
      Point secondSize = Layouts.getPreferredSize(second);
      Rectangle sashBounds = sashComposite.getSash().getBounds();
      if(sashComposite.getOrientation() == 256) {
         // A drag that does not move the sash changes nothing.
         if(event.x - sashBounds.x == 0) {
            return;
         }

         // Clamps the drag between the first child's minimum and the point that leaves room for
         // the sash and the second child's minimum; when the sash already sits at that limit, doit
         // is set to false to cancel the move.
         int min = area.x + firstSize.x;
         if(event.x < min) {
            event.x = min;
            if(sashBounds.x == min) {
               event.doit = false;
               return;
            }
         }

         int max = area.x + area.width - secondSize.x - 3;
         if(event.x > max) {
            event.x = max;
            if(sashBounds.x == max) {
               event.doit = false;
               return;
            }
         }

         first.setBounds(area.x, area.y, event.x, Math.max(area.height, firstSize.y));
         second.setBounds(area.x + event.x + 3, area.y, Math.max(area.width - 3 - event.x, secondSize.x), Math.max(area.height, secondSize.y));
         // Stores where the sash sits in the free space, e.g. width 300 with minimums 100 and 50
         // gives range 147, so a drag to 150 stores 50 / 147; ranges of 5 or less keep the old
         // ratio.
         int range = area.width - firstSize.x - secondSize.x - 3;
         if(range > 5) {
            sashComposite.setRatio((double)(event.x - min) / (double)range);
         }
      } else {
         if(event.y - sashBounds.y == 0) {
            return;
         }

         int min = area.y + firstSize.y;
         if(event.y < min) {
            event.y = min;
            if(sashBounds.y == min) {
               event.doit = false;
               return;
            }
         }

         int max = area.y + area.height - secondSize.y - 3;
         if(event.y > max) {
            event.y = max;
            if(sashBounds.y == max) {
               event.doit = false;
               return;
            }
         }

         first.setBounds(area.x, area.y, Math.max(area.width, firstSize.x), event.y);
         second.setBounds(area.x, area.y + event.y + 3, Math.max(area.width, secondSize.x), Math.max(area.height - 3 - event.y, secondSize.y));
         // Same clamping and ratio as the side-by-side case, on the vertical axis.
         int range = area.height - firstSize.y - secondSize.y - 3;
         if(range > 5) {
            sashComposite.setRatio((double)(event.y - min) / (double)range);
         }
      }

   }

   /**
    * Gives the first child its minimum plus ratio times the free space, e.g. total 300, minimums
    * 100 and 50 and ratio 0.5 give 100 + round(73.5) = 174; with no free space it gets just its
    * minimum.
    */
   private int computeSplit(int total, int firstMin, int secondMin, double ratio) {
      int free = total - (firstMin + 3 + secondMin);
      if(free <= 0) {
         return firstMin;
      } else {
         int split = firstMin + (int)Math.round((double)free * ratio);
         return split;
      }
   }

   /**
    * Treats a hidden control as absent; null stays null.
    */
   private Control getVisibleControl(Control control) {
      Control visible = control != null && !control.getVisible()?null:control;
      return visible;
   }
}
