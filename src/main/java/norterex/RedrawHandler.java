/*
 * Repaints the owning view's gutter whenever lines change or rows are refreshed; on a scroll it
 * also calls update on the gutter and on the view so both paint at once. The scroll callback
 * rejects a null source.
 */
package norterex;

class RedrawHandler implements ToggleListener, LinesChangeListener, ScrollListener {
    final StyledTextView owner;
    public void onLinesChanged(LinesChangedEvent event) {
        this.owner.getGutter().redraw();
    }

    public void onLayoutChanged(StyledTextView source) {
        if (source == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.owner.getGutter().redraw();
            this.owner.getGutter().update();
            this.owner.update();
        }
    }

    public void onToggle(RowModel model, boolean flag) {
        this.owner.getGutter().redraw();
    }

    RedrawHandler(StyledTextView view) {
        this.owner = view;
    }
}
