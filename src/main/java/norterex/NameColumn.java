/*
 * Owner-drawn "Name" column for a table of refs. SWT measure and paint events both go through
 * drawEntry, which picks a label shape from the ref's kind and the model's label layout and
 * returns the drawn width. Measuring passes null colours and keeps only the returned width.
 * Painting creates GraphColors on first use and registers a listener that frees them when the
 * widget is disposed.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NameColumn extends OwnerDrawColumn
{
    private final RefTableModel columnModel;
    /**
     * Left package-visible so NameColumnDisposeListener can dispose it and reset it to null.
     */
    GraphColors renderer;

    public NameColumn(@NotNull RefTableModel columnModel)
    {
        super("Name");
        this.columnModel = columnModel;
    }

    protected void computeWidth(@NotNull Event event, @NotNull RefEntry ref)
    {
        GC gc = event.gc;
        gc.setAntialias(SWT.ON);
        gc.setFont(SwtThread.getResources().getDefaultFont());
        event.width = drawEntry(event, ref, null, null, null);
        if (Platform.isMac())
        {
            // Adds 10 pixels to the measured width on Mac and 2 on GTK. Other platforms use the
            // width as measured.
            event.width += 10;
        }
        else if (Platform.isGtk())
        {
            event.width += 2;
        }
    }

    protected void paintCell(@NotNull Event event, @NotNull RefEntry ref)
    {
        // The colours are created on the first paint from this event's display. The dispose
        // listener is registered at that point, and since it clears the field, a later paint
        // starts over.
        if (renderer == null)
        {
            renderer = new GraphColors();
            renderer.initialize(event.display);
            event.widget.addDisposeListener(new NameColumnDisposeListener(this));
        }

        // The cell background is read before drawing and passed in the headRefFg slot. drawEntry
        // uses that slot only for split labels, while the ref's colour from GraphColors goes in
        // the bg slot.
        Color bg = event.gc.getBackground();
        GC gc = event.gc;
        gc.setAntialias(SWT.ON);
        gc.setFont(SwtThread.getResources().getDefaultFont());

        Display display = event.display;
        Color fg = display.getSystemColor(2);
        drawEntry(event, ref, fg, renderer.getColor(ref), bg);
    }

    public int compareEntries(@NotNull RefEntry ref1, @NotNull RefEntry ref2, boolean ascending)
    {
        return ObjectUtils.compareNames(ref1.getName(), ref2.getName(), ObjectUtils.DEFAULT_ORDER);
    }

    private int drawEntry(@NotNull Event event, @NotNull RefEntry ref, @Nullable Color fg,
                          @Nullable Color bg, @Nullable Color headRefFg)
    {
        int x = event.x;
        if (Platform.isGtk())
        {
            // On GTK the label starts one pixel further right.
            x++;
        }
        if (ref.isTag())
        {
            // Tags are checked first, so a tag is always drawn as an arrow label whatever its
            // capped or split state.
            return GraphNode.drawArrowLabel(event.gc, x, event.y, event.height, fg, bg, ref.getName());
        }
        RefLabelLayout refMap = columnModel.getRefState();

        // Capped is checked before split, so a ref that is both gets the capped shape.
        if (refMap.isCapped(ref))
        {
            return GraphNode.drawCappedLabel(event.gc, x, event.y, event.height, fg, bg, null,
                ref.isCurrentBranch(), ref.getName());
        }
        if (refMap.isSplit(ref))
        {
            return GraphNode.drawSplitLabel(event.gc, x, event.y, event.height, fg, bg, headRefFg,
                ref.getName());
        }
        // Any other ref gets a round label, which receives whether it is the current branch.
        return GraphNode.drawRoundLabel(event.gc, x, event.y, event.height, fg, bg, null,
            ref.isCurrentBranch(), ref.getName());
    }

    @Override
    public int compare(Object ref1, Object ref2, boolean ascending)
    {
        return compareEntries((RefEntry) ref1, (RefEntry) ref2, ascending);
    }

    @Override
    protected void paint(Event event, Object ref)
    {
        paintCell(event, (RefEntry) ref);
    }

    @Override
    protected void measure(Event event, Object ref)
    {
        computeWidth(event, (RefEntry) ref);
    }
}
