/*
 * Sizes tree columns from the measured contents of their rows. Each measured item gets an int
 * array with one pixel width per column, stored by item. applyWidths sets every column to the
 * largest stored width for that column. showDemo must run once before any instance is built, and
 * the constructor asserts this. showDemo paints a throwaway nested tree so that
 * IndentWidthRecorder fills the shared indentWidths table, and interpolateWidth later uses that
 * table for first-column indentation. Text is measured with a GC on the host control, which
 * GcDisposeListener disposes together with that control.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;

/**
 * Computes column widths of a tree from the measured contents of its rows.
 */
final class ColumnWidthManager
{
  final ObjectTree host;
  final List/*<ColumnHolder>*/ columns;

  private final Matcher filter;
  /**
   * Static and shared by every instance: maps item depth to the x offset of the first cell at that
   * depth. Being a TreeMap, its first and last entries are the lowest and highest recorded depths.
   */
  static final TreeMap indentWidths = new TreeMap();
  /**
   * Holds one width array per measured item, indexed like columns. Putting the same item again
   * replaces its row.
   */
  private final Map/*<Object, int[]>*/ rowWidths = new HashMap();
  /**
   * Checked before a ColumnPackTask is queued, and cleared whenever applyWidths sets widths
   * directly.
   */
  boolean packPending;
  private final StyledTextBuilder measureSink;
  /**
   * Measures text extents, and stays alive until the host control is disposed.
   */
  final GC gc;
  /**
   * Guards showDemo so that it builds its tree only once per JVM.
   */
  private static boolean demoShown;

  private static final Point ORIGIN = new Point(0, 0);

  public static void showDemo(@NotNull Shell rootShell)
  {
    if (demoShown)
      return;

    Assertions.assertTrue(true);

    Shell shell = new Shell(rootShell, SWT.NO_TRIM);
    shell.setLayout(new FillLayout());

    Tree tree = new Tree(shell, SWT.BORDER);
    tree.setHeaderVisible(true);
    tree.setLinesVisible(true);
    // The demo uses three columns at 100 px each and ten rows, each row a child of the one before,
    // so a row's depth equals its nesting level.
    int COLUMN_COUNT = 3;
    for (int col = 0; col < COLUMN_COUNT; col++)
    {
      TreeColumn column = new TreeColumn(tree, SWT.LEFT);
      column.setWidth(100);
    }

    String text = "0123456789";
    String[] texts = new String[]{text, text, text};
    TreeItem lastItem = null;
    final int DEPTH = 10;
    for (int depth = 0; depth < DEPTH; depth++)
    {
      if (lastItem == null)
        lastItem = new TreeItem(tree, SWT.NONE);
      else
        lastItem = new TreeItem(lastItem, SWT.NONE);
      lastItem.setText(texts);
      // IndentWidthRecorder reads the depth back from this key when the row paints.
      lastItem.setData("miratra.indentation", depth);
      if (depth > 0)
      {
        TreeItem parentItem = lastItem.getParentItem();
        // Expanding each parent makes the deeper rows visible, so they are painted and their
        // offsets recorded.
        parentItem.setExpanded(true);
      }
    }

    // records the x offset of the first cell for each depth
    tree.addListener(SWT.PaintItem, new IndentWidthRecorder());

    shell.pack();

    for (TreeColumn column : tree.getColumns())
    {
      column.pack();
    }

    // Opening the shell triggers painting. The loop that follows stops as soon as any depth is
    // recorded, or when no events remain.
    shell.open();
    // paint the items now so that IndentWidthRecorder runs before the shell is disposed
    while (indentWidths.isEmpty() && shell.getDisplay().readAndDispatch())
      ;

    // Cleanup
    shell.dispose();
    // This is set only after cleanup, so an exception earlier leaves showDemo able to run again.
    demoShown = true;
  }

  public ColumnWidthManager(@NotNull ObjectTree host,
                            @NotNull TreeColumn[] columns,
                            @NotNull List/*<ColumnInfo>*/ rightColumns,
                            Matcher filter)
  {
    // Precondition: without showDemo, indentWidths may be empty and column 0 would get no
    // indentation.
    Assertions.assertTrue(demoShown);
    this.host = host;
    this.filter = filter;
    measureSink = new StyledTextBuilder(host.getControl());
    gc = new GC(host.getControl());
    // Columns and rightColumns are paired by position. rightColumns needs at least columns.length
    // entries, or get throws.
    this.columns = new ArrayList(columns.length);
    for (int col = 0; col < columns.length; col++)
    {
      this.columns.add(new ColumnHolder(columns[col], (ColumnInfo)rightColumns.get(col)));
    }
    // Ties the GC's lifetime to the control it measures on.
    host.getControl().addDisposeListener(new GcDisposeListener(this));
  }

  public void updateItems(@NotNull Iterable/*<NodeBase>*/ items)
  {
    // Clearing first drops rows for items that are no longer passed in, so their old widths cannot
    // keep a column wide.
    rowWidths.clear();
    computeWidths(items, true);
  }

  public void computeWidths(@NotNull Iterable/*<NodeBase>*/ items, boolean apply)
  {
    for (Iterator iterator = items.iterator(); iterator.hasNext(); )
    {
      TreeNode2 item = (TreeNode2)iterator.next();
      // An item matched by the filter is not measured, and any earlier entry it has stays in
      // place.
      if (filter != null && filter.matches(item))
        continue;

      int[] widths = new int[columns.size()];
      for (int i = 0; i < widths.length; i++)
      {
        ColumnInfo column = ((ColumnHolder)columns.get(i)).renderer;
        // Only column 0 includes indentation. Example: indent 40, decoration 16 wide, text 50 wide
        // gives 40 + 16 + 4 + 50 + 5 = 115.
        if (i == 0)
          widths[i] = interpolateWidth(item.getDepth());
        Point cellSize = cellSize(item, column);
        Point textSize = measureText(item, column);
        widths[i] += cellSize.x + 4 + textSize.x + 5;
      }

      rowWidths.put(item, widths);
    }
    if (apply)
    {
      applyWidths();
    }
  }

  public void removeItems(@NotNull Iterable/*<NodeBase>*/ items, boolean apply)
  {
    for (Iterator iterator = items.iterator(); iterator.hasNext(); )
    {
      TreeNode2 item = (TreeNode2)iterator.next();
      rowWidths.remove(item);
    }

    if (apply)
    {
      applyWidths();
    }
  }

  /**
   * Only an item that already had a stored row is measured again and applied. An unknown item does
   * nothing.
   */
  public void removeItem(@NotNull TreeNode2 item)
  {
    if (rowWidths.remove(item) != null)
    {
      computeWidths(Collections.singletonList(item), true);
    }
  }

  /**
   * True only for items measured since the last clear and not removed since. Filtered items never
   * enter the map.
   */
  public boolean containsItem(@NotNull TreeNode2 node)
  {
    return rowWidths.containsKey(node);
  }

  public void applyWidths()
  {
    if (columns.isEmpty())
      return;

    int[] widths = new int[columns.size()];

    // With nothing measured, a visible header defers packing to a ColumnPackTask on the UI thread,
    // queued at most once while packPending is set. Without a header, every column resets to 100
    // px.
    if (rowWidths.isEmpty())
    {
      if (host.getViewer().getTree().getHeaderVisible())
      {
        if (!packPending)
        {
          host.getControl().getDisplay().asyncExec(new ColumnPackTask(this));
        }
      }
      else
      {
        for (Iterator iterator = columns.iterator(); iterator.hasNext(); )
        {
          ColumnHolder column = (ColumnHolder)iterator.next();
          column.column.setWidth(100);
        }
        packPending = false;
      }
      return;
    }

    // Takes the per-column maximum over all rows. Example: rows [120, 80] and [90, 150] give [120,
    // 150].
    for (Iterator iterator1 = rowWidths.values().iterator(); iterator1.hasNext(); )
    {
      int[] rowWidth = (int[])iterator1.next();
      for (int i = 0; i < rowWidth.length; i++)
      {
        widths[i] = Math.max(widths[i], rowWidth[i]);
      }
    }

    for (int i = 0; i < widths.length; i++)
    {
      ColumnHolder column = (ColumnHolder)columns.get(i);
      column.column.setWidth(widths[i]);
    }
    packPending = false;
  }

  /**
   * Returns the recorded offset when this exact depth was painted, 0 when nothing was recorded,
   * and otherwise a linear estimate.
   */
  private int interpolateWidth(int depth)
  {
    Assertions.assertTrue(depth >= 0);
    if (indentWidths.isEmpty())
      return 0;

    Integer result = (Integer)indentWidths.get(depth);
    if (result != null)
      return result.intValue();

    // Interpolate using linear function

    Integer x0 = (Integer)indentWidths.firstEntry().getValue();

    Map.Entry lastEntry = indentWidths.lastEntry();
    Integer x1 = (Integer)lastEntry.getKey();
    Integer y1 = (Integer)lastEntry.getValue();

    // The first entry's value is used as the offset at depth 0, and the slope is the rise to the
    // last entry per depth. The cast comes before the division, so fractions are kept. Example:
    // first value 10, last entry depth 9 with value 190, depth 12 gives (190 - 10) / 9 * 12 + 10 =
    // 250.
    double interpolated = (double)(y1 - x0) / x1 * depth + x0;

    return (int)Math.round(interpolated);
  }

  @NotNull
  private Point cellSize(@NotNull TreeNode2 item, @NotNull ColumnInfo column)
  {
    // The decoration reflects the item's current expanded and selected state. A null result counts
    // as 0 x 0.
    ItemDecorations result = column.createItem(item, host.isExpanded(item), host.isSelected(item));
    Point size = result == null ? ORIGIN : result.getSize();
    return size;
  }

  @NotNull
  private Point measureText(@NotNull TreeNode2 item, @NotNull ColumnInfo column)
  {
    // measureSink is shared across calls, so it must be emptied before each item, or earlier text
    // would add to the width.
    measureSink.clear();
    column.applyItemState(item, false, measureSink);
    String text = measureSink.getText();
    // Width of the plain text in the GC's current font. The styling added by applyItemState is not
    // part of the extent.
    Point size = gc.stringExtent(text);
    return size;
  }

}
