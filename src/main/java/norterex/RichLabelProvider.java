/*
 * Owner-draws tree and table cells as a row of decoration icons followed by styled text that may
 * contain links. For each item, measure picks the icons, lays out the text, records link hit
 * regions and leaves currentIcons, lastSize and lastText behind; paint then draws from that state,
 * so measure must run for an item before its paint. Elements matched by styleFilter use the cached
 * getters and take their x position from the cache map, which paint fills itself when the provider
 * owns the map. getTextAt turns a point back into a link target.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.OwnerDrawLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.jetbrains.annotations.NotNull;

public abstract class RichLabelProvider extends OwnerDrawLabelProvider
{
   /**
    * Size reported for an element that has no decorations.
    */
   private static final Point EMPTY_SIZE;
   /**
    * Maps each item to its link hit regions; an item has an entry only while its latest measure
    * found links.
    */
   final Map itemRanges;
   /**
    * Registered on each item that gets an itemRanges entry and removed with that entry.
    */
   private final ItemDisposeListener itemDisposeListener;
   /**
    * True only when the two-argument constructor got a null map; paint then records each element's
    * x under its key instead of reading it.
    */
   private final boolean usesDefaultMap;
   /**
    * Key to x position map; null with the no-argument constructor.
    */
   private final Map cache;
   /**
    * Elements it matches count as cached and use getCachedIcons and collectCachedRanges; null
    * means none do.
    */
   private final Matcher styleFilter;
   /**
    * Shared layout reused by every styled measure and by paint; its orientation is set once from
    * the first widget.
    */
   private TextLayout textLayout;
   /**
    * State left by the last measure for the following paint.
    */
   private ItemDecorations currentIcons;
   private Point lastSize;
   /**
    * Width measure gave the last non-cached element; paint uses it to place content against the
    * cell's right edge.
    */
   private int lastWidth;
   /**
    * Non-null when the last measured text had no style ranges, telling paint to draw it as a plain
    * string.
    */
   private String lastText;

   protected abstract ItemDecorations getIcons(Object element);

   protected abstract ItemDecorations getCachedIcons(Object element);

   protected abstract void collectRanges(Object element, boolean selected, StyledTextAppender appender);

   protected abstract void collectCachedRanges(Object element, boolean selected, StyledTextAppender appender);

   protected abstract int getKey(Object element);

   protected abstract int getFlags();

   /**
    * With no map and no filter, isCached is always false and paint never touches the cache.
    */
   protected RichLabelProvider()
   {
      this.itemRanges = new HashMap();
      this.itemDisposeListener = new ItemDisposeListener(this);
      this.usesDefaultMap = false;
      this.cache = null;
      this.styleFilter = null;
   }

   /**
    * A null map makes the provider create and fill its own map in paint.
    */
   protected RichLabelProvider(Map cache, Matcher styleFilter)
   {
      this.itemRanges = new HashMap();
      this.itemDisposeListener = new ItemDisposeListener(this);
      this.usesDefaultMap = cache == null;
      this.cache = this.usesDefaultMap?new HashMap():cache;
      this.styleFilter = styleFilter;
   }

   @Override
   public void update(ViewerCell cell)
   {
      cell.setText(" ");
      super.update(cell);
   }

   protected final void erase(Event e, Object element)
   {
      // Clears bit 16 (SWT.FOREGROUND) so the platform leaves the item's foreground undrawn; paint
      // draws icons and text itself.
      e.detail &= ~16;
   }

   /**
    * A null element leaves the event's sizes untouched.
    */
   protected final void measure(Event e, Object o)
   {
      if(o == null)
      {
         return;
      }
      else
      {
         Point itemSize = this.measureItem(o, true);
         Point textSize = this.measureStyled(e, o, itemSize, (Control)e.widget);
         // Height is the larger of the icon height, plus 3 on Windows, and the text height.
         int height = itemSize.y;
         if(Platform.isWindows())
         {
            height += 3;
         }

         e.height = Math.max(height, textSize.y);
         // Width is only set for non-cached elements, e.g. icons 16 and text 100 on Windows give
         // 16 + 4 + 100 + 2 + 2 = 124.
         if(!this.isCached(o))
         {
            e.width = itemSize.x + 4 + textSize.x + 2;
            if(Platform.isWindows())
            {
               e.width += 2;
            }
            else if(Platform.isMac())
            {
               e.width += 4;
            }

            this.lastWidth = e.width;
         }

      }
   }

   protected final void paint(Event event, Object o)
   {
      if(o == null)
      {
         return;
      }
      else
      {
         Widget widget = event.widget;
         org.eclipse.swt.graphics.GC gc = event.gc;
         int x = event.x;
         // Chooses the starting x: the cell's own x, the cached x for a cached element, or the
         // cell's right edge minus lastWidth when flag bit 131072 is set, e.g. bounds x 10 and
         // width 200 with lastWidth 124 give 86.
         if(this.usesDefaultMap)
         {
            int key = this.getKey(o);
            this.cache.put(key, event.x);
         }
         else if(this.isCached(o))
         {
            int key = this.getKey(o);
            x = ((Integer)this.cache.get(key)).intValue();
            List hitRegions = (List)this.itemRanges.get(event.item);
            if(hitRegions != null)
            {
               Iterator iterator = hitRegions.iterator();

               while(iterator.hasNext())
               {
                  HitRegion hitRegion = (HitRegion)iterator.next();
                  // Moves the link regions by the gap between the cached x and the cell's own x so
                  // getTextAt matches where the text is drawn.
                  hitRegion.bounds.x += x - this.getItemBounds(event).x;
               }
            }
         }
         else if((this.getFlags() & 131072) != 0)
         {
            Rectangle bounds = this.getItemBounds(event);
            x = bounds.x + bounds.width - this.lastWidth;
         }

         int maxIconWidth = 0;
         if(this.currentIcons != null)
         {
            DecorationIcon iconZero = this.currentIcons.getLeadingIcon();
            int verticalOffset = 0;
            if(iconZero != null)
            {
               Image image = iconZero.getImage();
               if(image != null)
               {
                  int height = image.getBounds().height;
                  // Centers icons on the leading icon's height less its vertical offset, floored
                  // at 0, e.g. row 20 and image 16 with offset 0 give 2.
                  verticalOffset = Math.max(0, (event.height - height) / 2 - iconZero.getVerticalOffset());
               }
            }

            if(Platform.isMac())
            {
               x += 4;
            }
            else if(Platform.isWindows())
            {
               ++x;
            }

            Iterator iterator = this.currentIcons.getIcons().iterator();

            while(iterator.hasNext())
            {
               DecorationIcon decorationIcon = (DecorationIcon)iterator.next();
               if(decorationIcon.isVisible())
               {
                  Image image = decorationIcon.getImage();
                  if(image != null)
                  {
                     // Each visible icon sits at its own offsets from x; maxIconWidth becomes the
                     // furthest right edge, and at least the decorations' reported width.
                     gc.drawImage(image, x + decorationIcon.getHorizontalOffset(), event.y + decorationIcon.getVerticalOffset() + verticalOffset);
                     int width = image.getBounds().width;
                     maxIconWidth = Math.max(maxIconWidth, decorationIcon.getHorizontalOffset() + width);
                  }
               }
            }

            maxIconWidth = Math.max(maxIconWidth, this.currentIcons.getSize().x);
         }

         // The same 4-pixel gap measure adds between icons and text, so text starts at x + 4 even
         // with no icons.
         maxIconWidth += 4;
         int verticalCentering = Math.max(0, (event.height - this.lastSize.y) / 2);
         // A null lastText means measureStyled filled the shared layout; otherwise the plain
         // string is drawn transparently, in system color 24 when the row is selected.
         if(this.lastText == null)
         {
            this.getTextLayout(widget).draw(gc, x + maxIconWidth, event.y + verticalCentering);
         }
         else
         {
            if(SelectionHelper.isSelected(event))
            {
               gc.setForeground(event.display.getSystemColor(24));
            }

            gc.drawText(this.lastText, x + maxIconWidth, event.y + verticalCentering, true);
         }

      }
   }

   @Override
   public final void dispose()
   {
      if(this.textLayout != null)
      {
         this.textLayout.dispose();
         this.textLayout = null;
      }

      super.dispose();
   }

   /**
    * Returns the target of the first region whose bounds contain the point, or null if the element
    * has no regions or none contains it; the point must be in the same coordinates the regions
    * were built in.
    */
   public final String getTextAt(@NotNull Object element, @NotNull Point point)
   {
      // The regions are kept per item, so they are found through the item that shows the element.
      List hitRegions = null;
      Iterator items = this.itemRanges.keySet().iterator();

      while(items.hasNext())
      {
         Item item = (Item)items.next();
         // If several items show equal elements, the one found last in the map's iteration order
         // supplies the regions.
         if(element.equals(item.getData()))
         {
            hitRegions = (List)this.itemRanges.get(item);
         }
      }

      if(hitRegions == null)
      {
         return null;
      }
      else
      {
         Iterator iterator = hitRegions.iterator();

         while(iterator.hasNext())
         {
            HitRegion hitRegion = (HitRegion)iterator.next();
            if(hitRegion.bounds.contains(point))
            {
               return hitRegion.text;
            }
         }

         return null;
      }
   }

   /**
    * Read-only view of the map, or null when the provider has none.
    */
   protected final Map getCache()
   {
      return (Map)(this.cache == null?null:Collections.unmodifiableMap(this.cache));
   }

   /**
    * Same width formula as measure but without platform padding, and with unselected styles; it
    * changes no state, since icons are not stored and the layout is a throwaway.
    */
   @NotNull
   public final Point getPreferredSize(@NotNull Object element, @NotNull Control control)
   {
      Point itemSize = this.measureItem(element, false);
      Point textSize = this.measureText(element, control);
      int width = itemSize.x + 4 + textSize.x + 2;
      int height = Math.max(itemSize.y, textSize.y);
      Point size = new Point(width, height);
      return size;
   }

   /**
    * Bounds of the event's column in a tree or table item; any other item type throws
    * CgRuntimeException.
    */
   @NotNull
   private Rectangle getItemBounds(@NotNull Event event)
   {
      Rectangle bounds;
      if(event.item instanceof TreeItem)
      {
         bounds = ((TreeItem)event.item).getBounds(event.index);
      }
      else
      {
         if(!(event.item instanceof TableItem))
         {
            throw new CgRuntimeException();
         }

         bounds = ((TableItem)event.item).getBounds(event.index);
      }

      return bounds;
   }

   @NotNull
   private Point measureItem(@NotNull Object element, boolean update)
   {
      ItemDecorations decorations = this.isCached(element)?this.getCachedIcons(element):this.getIcons(element);
      if(update)
      {
         this.currentIcons = decorations;
      }

      Point size = decorations == null?EMPTY_SIZE:decorations.getSize();
      return size;
   }

   @NotNull
   private Point measureText(@NotNull Object element, @NotNull Control control)
   {
      // Keeps only the control's orientation style bits for the layout.
      int orientation = control.getStyle() & 100663296;
      TextLayout layout = new TextLayout(control.getDisplay());
      layout.setOrientation(orientation);
      StyledTextBuilder builder = new StyledTextBuilder(control);
      if(this.isCached(element))
      {
         this.collectCachedRanges(element, false, builder);
      }
      else
      {
         this.collectRanges(element, false, builder);
      }

      // Line breaks become spaces so the text measures as one line; "\r\n" is replaced first so it
      // yields one space, not two.
      String text = builder.getText().replace("\r\n", " ").replace('\n', ' ');
      layout.setText(text);
      List styleRanges = builder.getStyleRangeList();
      Iterator iterator = styleRanges.iterator();

      while(iterator.hasNext())
      {
         StyleRange range = (StyleRange)iterator.next();
         // TextLayout ranges are inclusive, so start 3 and length 4 style characters 3 to 6.
         int end = range.start + range.length - 1;
         layout.setStyle(range, range.start, end);
      }

      Rectangle bounds = layout.getBounds();
      layout.dispose();
      Point size = new Point(bounds.width, bounds.height);
      return size;
   }

   @NotNull
   private Point measureStyled(@NotNull Event event, @NotNull Object element, @NotNull Point itemSize, @NotNull Control control)
   {
      // Bit 2 of detail (SWT.SELECTED) marks a selected row, which changes the colors the ranges
      // are collected with.
      boolean selected = (event.detail & 2) != 0;
      StyledTextBuilder builder = new StyledTextBuilder(control);
      if(this.isCached(element))
      {
         this.collectCachedRanges(element, selected, builder);
      }
      else
      {
         this.collectRanges(element, selected, builder);
      }

      String text = builder.getText().replace("\r\n", " ").replace('\n', ' ');
      Item item = (Item)event.item;
      List hitRegions = (List)this.itemRanges.get(item);
      // The item's region list is created with a dispose listener on its first links, emptied on
      // each later measure, and dropped with its listener once the text has no links.
      if(builder.hasLinks())
      {
         if(hitRegions == null)
         {
            hitRegions = new ArrayList();
            this.itemRanges.put(item, hitRegions);
            item.addDisposeListener(this.itemDisposeListener);
         }
         else
         {
            hitRegions.clear();
         }
      }
      else if(hitRegions != null)
      {
         hitRegions = null;
         this.itemRanges.remove(item);
         item.removeDisposeListener(this.itemDisposeListener);
      }

      List styleRanges = builder.getStyleRangeList();
      // Text with no style ranges is measured as a plain string, and links are expected to come
      // with ranges.
      if(styleRanges.isEmpty())
      {
         Assertions.assertTrue(!builder.hasLinks());
         this.lastSize = event.gc.textExtent(text);
         this.lastText = text;
         return this.lastSize;
      }
      else
      {
         TextLayout textLayout = this.getTextLayout(control);
         textLayout.setText(text);
         // Clears styles left on the shared layout by the previous item before applying this
         // one's.
         textLayout.setStyle(null, 0, Integer.MAX_VALUE);
         if(SelectionHelper.isSelected(event))
         {
            Color sel = event.display.getSystemColor(24);
            textLayout.setStyle(new StyleRange(-1, -1, sel, null), 0, text.length());
         }

         Iterator iterator = styleRanges.iterator();

         while(iterator.hasNext())
         {
            StyleRange range = (StyleRange)iterator.next();
            // Ranges without their own foreground take the selection color; this changes the
            // builder's range objects.
            if(range.foreground == null && SelectionHelper.isSelected(event))
            {
               range.foreground = event.display.getSystemColor(24);
            }

            int end = range.start + range.length - 1;
            textLayout.setStyle(range, range.start, end);
            if(hitRegions != null)
            {
               String linkTarget = builder.getLinkTarget(range);
               if(linkTarget == null)
               {
                  continue;
               }

               // Region bounds come from the layout, shifted by the icon width and the 4-pixel gap
               // so they line up with where paint draws the text.
               Rectangle rangeBounds = textLayout.getBounds(range.start, end);
               rangeBounds.x += itemSize.x + 4;
               if(!this.isCached(element) && (this.getFlags() & 131072) != 0)
               {
                  // With flag bit 131072 on a non-cached element, regions also shift by the cell
                  // width minus the text width.
                  rangeBounds.x += this.getItemBounds(event).width - textLayout.getBounds().width;
               }

               hitRegions.add(new HitRegion(rangeBounds, linkTarget));
            }
         }

         Rectangle bounds = textLayout.getBounds();
         this.lastSize = new Point(bounds.width, bounds.height);
         this.lastText = null;
         return this.lastSize;
      }
   }

   @NotNull
   private TextLayout getTextLayout(Widget widget)
   {
      // Created once for the first widget; later widgets reuse it with its first orientation.
      if(this.textLayout == null)
      {
         int style = widget.getStyle() & 100663296;
         this.textLayout = new TextLayout(widget.getDisplay());
         this.textLayout.setOrientation(style);
      }

      return this.textLayout;
   }

   /**
    * Always false when no filter was given.
    */
   private boolean isCached(@NotNull Object element)
   {
      return this.styleFilter != null && this.styleFilter.matches(element);
   }

   static
   {
      EMPTY_SIZE = new Point(0, 0);
   }
}
