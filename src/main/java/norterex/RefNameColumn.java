/*
 * Owner-drawn, checkable Name column for the branch selection dialog. Each row is a BranchInfo,
 * drawn as a circle plus its name when it wraps no ref, a triangle plus HEAD for the head ref, or
 * otherwise a label shape chosen from the context's RefLinks. measureWidth calls the same shape
 * helpers with null colors and uses their returned values to size the cell. Check state lives in
 * the selected set supplied by the caller. The color set is created on the first paint and
 * released by ColumnDisposeListener.
 */
package norterex;

import java.util.Set;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;

final class RefNameColumn extends OwnerDrawCheckboxColumn {
    /**
     * Shared with the dialog that receives the same set; checking or unchecking a row adds the
     * entry to it or removes it.
     */
    private final Set selected;
    private final GraphContext context;
    /**
     * Null until the first paint and again after dispose; it is package-visible so
     * ColumnDisposeListener can release it.
     */
    GraphColors colors;

    public RefNameColumn(GraphContext context, Set selected) {
        super("Name");
        this.context = context;
        this.selected = selected;
    }

    /**
     * The width is the shape's returned value, plus a 2-pixel gap, plus the text extent. Example:
     * a shape value of 12 and a label 80 wide give 94, before platform padding is added.
     */
    protected void measureWidth(Event event, BranchInfo branch) {
        if (event == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (branch == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            event.gc.setAntialias(1);
            String label = branch.getFullName();
            GitRef ref = getRef(branch);
            if (ref == null) {
                event.width = GraphNode.drawCircle(event.x, event.y, event.height, 0, event.gc, (Color)null, (Color)null);
                event.width += 2 + event.gc.stringExtent(label).x;
            } else if (ref.isHead()) {
                event.width = GraphNode.drawTriangle(event.gc, event.x, event.y, event.height, (Color)null);
                event.width += 2 + event.gc.stringExtent("HEAD").x;
            } else {
                // The bold font is set before measuring, so the width matches the bold text that
                // paintBranch draws.
                event.gc.setFont(SwtThread.getResources().getBoldFont());
                event.width = this.drawRef(ref, label, event, (Color)null, (Color)null, (Color)null);
            }

            // Extra width takes precedence, so a platform reporting both needs gets only the 10
            // pixels.
            if (Platform.needsExtraWidth()) {
                event.width += 10;
            } else if (Platform.needsPixelOffset()) {
                event.width += 2;
            }

        }
    }

    protected void paintBranch(Event event, BranchInfo branch) {
        if (event == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (branch == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            // Creation is lazy because it needs the display from a paint event. The dispose
            // listener is registered each time the colors are created.
            if (this.colors == null) {
                this.colors = new GraphColors();
                this.colors.initialize(event.display);
                event.widget.addDisposeListener(new ColumnDisposeListener(this));
            }

            event.gc.setAntialias(1);
            String label = branch.getFullName();
            GitRef ref = getRef(branch);
            Color background = event.display.getSystemColor(2);
            if (ref == null) {
                Color foreground = this.colors.getCircleColor();
                int labelX = GraphNode.drawCircle(event.x, event.y, event.height, 0, event.gc, background, foreground);
                // The text starts 2 pixels after the shape, matching the gap that measureWidth
                // adds.
                this.drawText(event, labelX + 2, event.y, event.height, label);
            } else if (ref.isHead()) {
                Color foreground = this.colors.getHeadColor();
                int labelX = GraphNode.drawTriangle(event.gc, event.x, event.y, event.height, foreground);
                this.drawText(event, labelX + 2, event.y, event.height, "HEAD");
            } else {
                event.gc.setFont(SwtThread.getResources().getBoldFont());
                // The ref's own color is the top fill and the head color is passed as the bottom
                // fill.
                this.drawRef(ref, label, event, background, this.colors.getRefColor(ref), this.colors.getHeadColor());
            }

        }
    }

    protected boolean canSelect(BranchInfo o) {
        return true;
    }

    protected boolean isSelected(BranchInfo branch) {
        return this.selected.contains(branch);
    }

    protected void setSelected(BranchInfo branch, boolean selected) {
        if (selected) {
            this.selected.add(branch);
        } else {
            this.selected.remove(branch);
        }

    }

    /**
     * Orders rows by full name using ObjectUtils.STRING_ORDER, with the forward flag applied
     * through ObjectUtils.applyDirection.
     */
    public int compareRefs(BranchInfo a, BranchInfo b, boolean forward) {
        if (a == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (b == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            return ObjectUtils.applyDirection(ObjectUtils.compare(a.getFullName(), b.getFullName(), ObjectUtils.STRING_ORDER), forward);
        }
    }

    /**
     * For a selected row, draws in the selection system color and then restores the previous
     * foreground, so later drawing in the same GC is unaffected. Text is centered vertically but
     * never placed above y. Example: height 20 and text height 14 give ty = y + 3, and text taller
     * than the row gives ty = y. Returns the x just past the text.
     */
    private int drawText(Event event, int x, int y, int height, String text) {
        Color saveColor = null;
        if (SelectionHelper.isSelected(event)) {
            Color selectionForeground = event.display.getSystemColor(24);
            saveColor = event.gc.getForeground();
            event.gc.setForeground(selectionForeground);
        }

        Point size = event.gc.stringExtent(text);
        int ty = y + Math.max(0, (height - size.y) / 2);
        event.gc.drawString(text, x, ty, true);
        if (saveColor != null) {
            event.gc.setForeground(saveColor);
        }

        return x + size.x;
    }

    /**
     * Chooses the label shape: an arrow for refs of the other kind, a capped label for branches
     * linked to a remote, a split label for remotes that branches link to, and a round label
     * otherwise. Returns the helper's value, which measureWidth uses as the width.
     */
    private int drawRef(GitRef ref, String label, Event event, Color background, Color topFill, Color bottomFill) {
        if (ref == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (label == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (event == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            int start = event.x;
            // Shifts the label start by one pixel on platforms that report needing the pixel
            // offset.
            if (Platform.needsPixelOffset()) {
                ++start;
            }

            if (ref.isOther()) {
                return GraphNode.drawArrowLabel(event.gc, start, event.y, event.height, background, topFill, label);
            } else {
                RefLinks links = this.context.getRefLinks();
                if (links.isLinked(ref)) {
                    return GraphNode.drawCappedLabel(event.gc, start, event.y, event.height, background, topFill, bottomFill, ref.isHead(), label);
                } else if (links.isLinkTarget(ref)) {
                    // The bottom half uses the GC background only when a top fill is given; during
                    // measuring both values stay null.
                    Color bottomBackground = topFill != null ? event.gc.getBackground() : null;
                    return GraphNode.drawSplitLabel(event.gc, start, event.y, event.height, background, topFill, bottomBackground, label);
                } else {
                    return GraphNode.drawRoundLabel(event.gc, start, event.y, event.height, background, topFill, bottomFill, ref.isHead(), label);
                }
            }
        }
    }

    /**
     * Returns null for entries that are not RefBranch, such as stashes, and those are then drawn
     * as circles.
     */
    private static GitRef getRef(BranchInfo branch) {
        if (branch == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            return branch instanceof RefBranch ? ((RefBranch)branch).getRef() : null;
        }
    }

    /**
     * These Object-typed overrides cast each row to BranchInfo and delegate to the typed methods
     * above, so every row must be a BranchInfo.
     */
    @Override
    protected void paintCell(Event event, Object o) {
        paintBranch(event, (BranchInfo)o);
    }

    @Override
    protected void measureCell(Event event, Object o) {
        measureWidth(event, (BranchInfo)o);
    }

    @Override
    public int compare(Object o1, Object o2, boolean forward) {
        return compareRefs((BranchInfo)o1, (BranchInfo)o2, forward);
    }

    @Override
    protected void setChecked(Object elem, boolean checked) {
        setSelected((BranchInfo)elem, checked);
    }

    @Override
    protected boolean isChecked(Object o) {
        return isSelected((BranchInfo)o);
    }

    @Override
    protected boolean isCheckable(Object o) {
        return canSelect((BranchInfo)o);
    }
}
