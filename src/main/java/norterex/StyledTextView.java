/*
 * Wraps an SWT StyledText in a view panel with a gutter and keeps a list of row objects parallel
 * to the widget's lines. setLines swaps the whole text and rows at once, clears undo history,
 * bumps a version number that callers compare through getVersionObject and isStale, and notifies
 * change and update listeners; replaceLines edits a line range in place through the static helpers
 * at the end. The enabled, editable and modifiable flags together decide whether the widget
 * accepts input, and the color provider supplies its background and each line's background.
 * Scrolling through setTopPixel or showRange repaints the gutter, and showRange also tells scroll
 * listeners.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ScrollBar;

public abstract class StyledTextView extends BaseViewPanel implements RowModel, FocusableControl, FontHolder {
    /**
     * Row objects, one per widget line and in the same order; entries may be null, and the
     * constructor and setLines always leave at least one, matching the single line of an empty
     * widget.
     */
    final List lineObjects;
    private final List changeListeners;
    private final List redrawListeners;
    /**
     * Package-visible so FocusGainListener can report the caret position to these listeners on
     * focus gain.
     */
    final List cursorListeners;
    private final List scrollListeners;
    final List updateListeners;
    private final UndoRedoManager undoManager;
    final LineInfoHelper owner;
    ColorProvider colorScheme;
    StyledText textWidget;
    final List lineListeners;
    int savedLineCount;
    /**
     * Counts full text replacements; getVersion and incrementVersion access it under this object's
     * lock.
     */
    private long version;
    /**
     * -1 until setTopPixel first runs, then the top pixel the widget reported right after that
     * call.
     */
    int lastTopPixel;
    private boolean lineHighlight;
    boolean trackEdits;
    int[] lineIndexes;
    String[] lineTexts;
    private String label;
    private boolean enabled;
    /**
     * editable is the caller's request; the widget itself accepts input only when enabled,
     * editable and modifiable all hold.
     */
    private boolean editable;
    private boolean modifiable;
    /**
     * Requested scroll flags, kept so setEnabled2 can restore them in the base class when the view
     * is enabled again.
     */
    private boolean verticalScrollable;
    private boolean horizontalScrollable;

    @Override
    protected final Control createControl(Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            StyledText text = new StyledText(parent, 2816);
            // Assigned here rather than in the constructor; the constructor already uses it right
            // after super returns, so the base class must have created the control by then.
            this.textWidget = text;
            if (text == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return text;
            }
        }
    }

    @Override
    protected final Gutter createGutter(Composite parent) {
        return new LineNumberGutter(parent, this);
    }

    public void collectWidgets(Set widgets) {
        widgets.add(this.textWidget);
    }

    public final String getLine(int line) {
        Diagnostics.todo("please check more high-level");
        // Once disposed, the widget can't be queried, so every line reads as empty.
        if (this.textWidget.isDisposed()) {
            String empty = "";
            if (empty != null) {
                return empty;
            }
        } else {
            String text = this.textWidget.getLine(line);
            if (text != null) {
                return text;
            }
        }

        throw new IllegalStateException("@NotNull method must not return null");
    }

    public final Object getRow(int row) {
        // Returns null both for an index outside the list and for a row that is itself null, so
        // callers can't tell these apart.
        return row >= 0 && row < this.lineObjects.size() ? this.lineObjects.get(row) : null;
    }

    public final void refreshRows(boolean flag) {
        if (!this.textWidget.isDisposed()) {
            int rowCount = this.lineObjects.size();
            // The row list and the widget's lines must stay one to one before backgrounds are
            // recomputed line by line.
            Assertions.check(rowCount, this.textWidget.getLineCount());

            for(int line = 0; line < rowCount; ++line) {
                this.updateLineBackground(line);
            }

            this.textWidget.redraw();
            this.updateVerticalBar();
            // The flag goes unchanged to each ToggleListener, including the RedrawHandler added in
            // the constructor, which repaints the gutter.
            this.notifyRedrawListeners(flag);
        }
    }

    public final int getRowCount() {
        return this.lineObjects.size();
    }

    public final Collection getVisibleRows() {
        // one line above the top index is included for partially visible lines
        int firstLine = Math.max(this.textWidget.getTopIndex() - 1, 0);
        int height = this.textWidget.getClientArea().height;
        int lastLine = this.textWidget.getLineIndex(height);
        List rows = new ArrayList(lastLine - firstLine + 1);
        for (int line = firstLine; line <= lastLine; ++line) {
            Object row = this.lineObjects.get(line);
            // Null rows are skipped, so the result may hold fewer entries than lines scanned.
            if (row != null) {
                rows.add(row);
            }
        }
        if (rows == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return rows;
        }
    }

    @Override
    public final boolean setFocus() {
        return this.textWidget.setFocus();
    }

    public final synchronized long getVersion() {
        return this.version;
    }

    @Override
    public final void setFont(Font font) {
        this.textWidget.setFont(font);
        this.updateFont();
    }

    @Override
    public final Font getFont() {
        Font font = this.textWidget.getFont();
        if (font == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return font;
        }
    }

    @Override
    public final void addFocusListener(FocusListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.textWidget.addFocusListener(listener);
        }
    }

    public final void addUpdateListener(UpdateListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.updateListeners.add(listener);
        }
    }

    public final void removeUpdateListener(UpdateListener listener) {
        this.updateListeners.remove(listener);
    }

    public final boolean isStale(Object state) {
        if (state == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            Assertions.check(state);
            // state is expected to be a Long taken earlier from getVersionObject; e.g. a caller
            // holding 3 after one more setLines (version 4) gets true.
            Assertions.check(state, Long.class);
            return !state.equals(this.version);
        }
    }

    public final Object getVersionObject() {
        // Returns the version boxed as a Long, the form isStale expects back.
        Long currentVersion = this.version;
        if (currentVersion == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return currentVersion;
        }
    }

    public final void undo() {
        // Undo and redo throw when the widget is read-only, whatever the history holds; canUndo
        // and canRedo return false in that case, so callers should check those first.
        if (!this.textWidget.getEditable()) {
            throw new CgRuntimeException();
        } else {
            this.undoManager.undo();
        }
    }

    public final void redo() {
        if (!this.textWidget.getEditable()) {
            throw new CgRuntimeException();
        } else {
            this.undoManager.redo();
        }
    }

    public final boolean canUndo() {
        return this.undoManager.canUndo() && this.textWidget.getEditable();
    }

    public final boolean canRedo() {
        return this.undoManager.canRedo() && this.textWidget.getEditable();
    }

    public final void cutSelection() {
        // With nothing selected, cut acts on the whole caret line including its line break; see
        // selectCurrentLine.
        if (this.textWidget.getSelectionCount() == 0) {
            this.selectCurrentLine();
        }

        this.textWidget.cut();
    }

    public final void copySelection() {
        // As in cutSelection, an empty selection grows to the caret line, and after the copy that
        // line remains selected.
        if (this.textWidget.getSelectionCount() == 0) {
            this.selectCurrentLine();
        }

        this.textWidget.copy();
    }

    public final void pasteText() {
        this.textWidget.paste();
    }

    public final int getLineAtOffset(int offset) {
        // SWT throws IllegalArgumentException for an offset outside the text; here that becomes
        // -1, so callers must check for it.
        try {
            return this.textWidget.getLineAtOffset(offset);
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    public final int getOffsetAtLine(int line) {
        // A line index outside the widget's range likewise becomes -1 instead of an exception.
        try {
            return this.textWidget.getOffsetAtLine(line);
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    public final void selectLine(int line) {
        try {
            // Places the caret at the start of the line with an empty selection and scrolls it
            // into view; an out-of-range line leaves caret and scroll position unchanged.
            int offset = this.textWidget.getOffsetAtLine(line);
            this.textWidget.setSelection(offset);
            this.showRange(offset, offset);
        } catch (IllegalArgumentException e) {
            ;
        }

    }

    public final String getSelectedText() {
        String selectionText = this.textWidget.getSelectionText();
        if (selectionText == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return selectionText;
        }
    }

    public final int getCharCount() {
        return this.textWidget.getCharCount();
    }

    public final Point getSelection() {
        Point selection = this.textWidget.getSelection();
        if (selection == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return selection;
        }
    }

    public final void selectRange(int start, int end) {
        try {
            // end is exclusive: the selection length is end - start, e.g. 5 to 9 selects four
            // characters. A range the widget rejects is ignored, and showRange is then skipped
            // too.
            this.textWidget.setSelectionRange(start, end - start);
            this.showRange(start, end);
        } catch (IllegalArgumentException e) {
            ;
        }

    }

    public final void insertText(String text) {
        if (text == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.textWidget.insert(text);
        }
    }

    public final boolean isEditable() {
        return this.editable;
    }

    @Override
    public final void setHorizontalScrollable(boolean scrollable) {
        // The base class applies the setting now; the field keeps the request so setEnabled2 can
        // reapply it.
        super.setHorizontalScrollable(scrollable);
        this.horizontalScrollable = scrollable;
    }

    @Override
    public final void setVerticalScrollable(boolean scrollable) {
        super.setVerticalScrollable(scrollable);
        this.verticalScrollable = scrollable;
    }

    public final void setEditable(boolean editable) {
        // Only a real change touches the widget. Input is accepted only when enabled, editable and
        // modifiable all hold, while the background color depends on enabled and editable alone.
        if (this.editable != editable) {
            this.editable = editable;
            this.textWidget.setEditable(this.enabled && editable && this.modifiable);
            this.textWidget.setBackground(this.colorScheme.getStateColor(this.enabled && editable));
            this.updateAllLineBackgrounds();
        }
    }

    public final boolean isEnabled2() {
        return this.enabled;
    }

    public final void setEnabled2(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            // Disabling also turns off scrolling in the base class but leaves the requested flags
            // in the fields, so enabling again restores them.
            this.textWidget.setEnabled(enabled);
            this.textWidget.setEditable(enabled && this.editable && this.modifiable);
            this.textWidget.setBackground(this.colorScheme.getStateColor(enabled && this.editable));
            super.setHorizontalScrollable(enabled && this.horizontalScrollable);
            super.setVerticalScrollable(enabled && this.verticalScrollable);
            // Line colors also depend on the enabled and editable state, so every line is
            // recolored.
            this.updateAllLineBackgrounds();
        }
    }

    public final boolean isModifiable() {
        return this.modifiable;
    }

    final StyledText getTextWidget() {
        StyledText text = this.textWidget;
        if (text == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return text;
        }
    }

    public final void setTabWidth(int tabs) {
        this.textWidget.setTabs(tabs);
    }

    public final int getTabWidth() {
        return this.textWidget.getTabs();
    }

    public final void setLines(List lines, List objects) {
        if (lines == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (objects == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            // Both lists must be the same length: one row object per line.
            Assertions.check(lines.size() == objects.size());
            int oldCount = this.getRowCount();
            // The old lines are captured before anything changes so the change event can carry
            // both old and new text, indexed by their line numbers.
            int[] oldIndexes = new int[oldCount];
            String[] oldTexts = new String[oldCount];

            int index;
            for(index = 0; index < oldCount; ++index) {
                oldTexts[index] = this.textWidget.getLine(index);
                oldIndexes[index] = index;
            }

            this.lineObjects.clear();
            this.lineObjects.addAll(objects);
            if (objects.isEmpty()) {
                // an empty StyledText still has one line, so it keeps one null row
                this.lineObjects.add((Object)null);
            }
            // Lines are joined with \n and no trailing separator, so ["a","b"] becomes "a\nb", two
            // widget lines for two rows.
            StringBuilder builder = new StringBuilder();

            for(index = 0; index < lines.size(); ++index) {
                builder.append((String)lines.get(index));
                if (index < lines.size() - 1) {
                    builder.append("\n");
                }
            }

            // trackEdits is false only while setText runs; if setText throws it stays false
            this.trackEdits = false;
            this.textWidget.setText(builder.toString());
            this.trackEdits = true;
            // Clearing after setText means the bulk replacement, and everything before it, cannot
            // be undone.
            this.undoManager.clear();
            // Bumping the version makes any earlier getVersionObject value read as stale in
            // isStale.
            this.incrementVersion();
            int newCount = this.getRowCount();
            int[] newIndexes = new int[newCount];
            String[] newTexts = new String[newCount];

            for(int line = 0; line < newCount; ++line) {
                newTexts[line] = this.textWidget.getLine(line);
                newIndexes[line] = line;
            }

            this.notifyChanged(new LinesChangedEvent(oldIndexes, oldTexts, newIndexes, newTexts, true));
            // Each given line is expected to become one widget line; an empty list still yields
            // one row, so the expected count is max(1, size).
            Assertions.check(this.getRowCount() == Math.max(1, lines.size()));
            // Update listeners run last, after change listeners have seen the new lines.
            Iterator iterator = this.updateListeners.iterator();

            while(iterator.hasNext()) {
                UpdateListener listener = (UpdateListener)iterator.next();
                listener.b();
            }

        }
    }

    public final void moveCaretToMiddle(int firstLine, int lastLine) {
        int middle = (firstLine + lastLine) / 2;
        int line = Math.min(this.textWidget.getLineCount() - 1, middle);
        int offset = this.textWidget.getOffsetAtLine(line);
        this.textWidget.setCaretOffset(offset);
    }

    public final void updateFont() {
        Gutter gutter = this.getGutter();
        // The gutter is measured for the new font first, so the width handed to setGutterWidth
        // reflects it; update then paints at once instead of waiting for the next paint event.
        gutter.measure();
        this.setGutterWidth(gutter.getWidth());
        gutter.redraw();
        gutter.setBackground(this.colorScheme.getSelectedColor());
        gutter.update();
    }

    public final boolean isLineHighlight() {
        return this.lineHighlight;
    }

    public final void setLineHighlight(boolean lineHighlight) {
        if (this.lineHighlight != lineHighlight) {
            this.lineHighlight = lineHighlight;
            // Only a real change repaints the text.
            this.textWidget.redraw();
        }
    }

    public final void refreshAll() {
        this.updateFont();
        this.textWidget.redraw();
        this.updateAllLineBackgrounds();
    }

    public final void setVerticalBarVisible(boolean visible) {
        this.textWidget.getVerticalBar().setVisible(visible);
    }

    public final int getTopLine() {
        int topIndex = this.textWidget.getTopIndex();
        // getLinePixel is relative to the client area; if the top index line starts below it, a
        // partly visible line sits above, so that one is reported. E.g. top index 5 starting at
        // pixel 7 gives 4.
        if (this.textWidget.getLinePixel(topIndex) > 0) {
            --topIndex;
        }

        return Math.max(0, topIndex);
    }

    public final int getBottomLine() {
        // Uses the last pixel row of the client area, so a partly visible bottom line counts.
        int bottom = this.textWidget.getClientArea().height - 1;
        return this.textWidget.getLineIndex(bottom);
    }

    public final int getTopPixel() {
        return this.textWidget.getTopPixel();
    }

    public final int getLinePixel(int line) {
        return this.textWidget.getLinePixel(line);
    }

    public final int getLineHeight() {
        return this.textWidget.getLineHeight();
    }

    public final int getLineTop(int line) {
        // A line past the end maps to just below the last line: with the last line at y 40 and
        // 20-pixel lines, any later index gives 60.
        if (line >= this.textWidget.getLineCount()) {
            int lastOffset = this.textWidget.getOffsetAtLine(this.textWidget.getLineCount() - 1);
            Point location = this.textWidget.getLocationAtOffset(lastOffset);
            return location.y + this.textWidget.getLineHeight();
        } else {
            int offset = this.textWidget.getOffsetAtLine(line);
            return this.textWidget.getLocationAtOffset(offset).y;
        }
    }

    public final void setTopPixel(int pixel) {
        this.textWidget.setTopPixel(pixel);
        // Reads the position back instead of storing the argument, so lastTopPixel holds where the
        // widget actually ended up.
        this.lastTopPixel = this.getTopPixel();
        // The gutter is repainted and the view updated at once so both follow the new scroll
        // position.
        this.getGutter().redraw();
        this.update();
    }

    public final int getLineIndexAtPixel(int y) {
        return this.textWidget.getLineIndex(y);
    }

    public final int getLineOffset(int line) {
        return this.textWidget.getOffsetAtLine(line);
    }

    public final Integer getOffsetAtPoint(Point point) {
        if (point == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            try {
                // null means the point lies over no character, which SWT reports by throwing.
                return this.textWidget.getOffsetAtLocation(point);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }

    public final int getMaxScrollY() {
        // Total content height minus the visible height, never below 0; e.g. 100 lines of 15
        // pixels in a 400-pixel area give 1100. It assumes all lines share one height.
        return Math.max(0, this.textWidget.getLineCount() * this.textWidget.getLineHeight() - this.textWidget.getClientArea().height);
    }

    public final void addChangeListener(LinesChangeListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.changeListeners.add(listener);
        }
    }

    public final void addRedrawListener(ToggleListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.redrawListeners.add(listener);
        }
    }

    public void removeRedrawListener(ToggleListener listener) {
        this.redrawListeners.remove(listener);
    }

    public final void addScrollListener(ScrollListener listener) {
        this.scrollListeners.add(listener);
    }

    public final void addCursorListener(PositionListener listener) {
        this.cursorListeners.add(listener);
    }

    public final ColorProvider getColorScheme() {
        ColorProvider scheme = this.colorScheme;
        if (scheme == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return scheme;
        }
    }

    public final Rectangle getTextClientArea() {
        Rectangle clientArea = this.textWidget.getClientArea();
        if (clientArea == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return clientArea;
        }
    }

    /**
     * Passes the current row count, the given rows and the provider to the marker bar; no text is
     * inserted.
     */
    public final void insertLines(Iterable rows, MarkerProvider markerProvider) {
        ((BaseViewPanel)this).getMarkerBar().setMarkers(this.lineObjects.size(), rows, markerProvider);
    }

    public final void setLabel(String label) {
        if (label == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.label = label;
        }
    }

    public final void replaceLines(int start, int end, String[] newLines) {
        if (newLines == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (!this.textWidget.getEditable()) {
            ;
        } else {
            // Lines [start, end) are replaced. An empty widget ignores start and end and just
            // receives the joined lines.
            if (this.textWidget.getCharCount() == 0) {
                if (newLines.length != 0) {
                    this.textWidget.replaceTextRange(0, 0, joinLines(newLines));
                }
            } else if (newLines.length == 0) {
                // No new lines means plain deletion of the range, one separator included; see
                // deleteLines.
                deleteLines(this.textWidget, start, end);
            } else if (start == end) {
                // An empty range is an insert before line start.
                insertLineTexts(this.textWidget, start, newLines);
            } else {
                // Otherwise the span runs from the start of line start to the end of the text of
                // line end - 1, leaving the separators around it in place. E.g. in "a\nb\nc",
                // replacing 1 to 2 with x and y covers offset 2, length 1, giving "a\nx\ny\nc".
                int startOffset = this.textWidget.getOffsetAtLine(start);
                int endOffset = this.textWidget.getOffsetAtLine(end - 1) + this.textWidget.getLine(end - 1).length();
                int length = endOffset - startOffset;
                this.textWidget.replaceTextRange(startOffset, length, joinLines(newLines));
            }
        }
    }

    public final String[] getLines(int from, int to) {
        Assertions.check(from >= 0 && to <= this.textWidget.getLineCount() && from <= to);
        String[] lines = new String[to - from];

        for(int line = from; line < to; ++line) {
            lines[line - from] = this.textWidget.getLine(line);
        }
        if (lines == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return lines;
        }
    }

    public final void addLineListener(MenuFactory listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.lineListeners.add(listener);
        }
    }

    public final String getTextRange(int start, int length) {
        String textRange = this.textWidget.getTextRange(start, length);
        if (textRange == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return textRange;
        }
    }

    public final void replaceText(int start, int length, String text) {
        if (text == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            this.textWidget.replaceTextRange(start, length, text);
        }
    }

    public final int getCaretLine() {
        // Zero-based line of the caret, computed from its character offset.
        return this.textWidget.getLineAtOffset(this.textWidget.getCaretOffset());
    }

    protected final void setCaretOffset(int offset) {
        this.textWidget.setCaretOffset(offset);
    }

    protected final void showRange(int start, int end) {
        Assertions.check(start <= end);
        // Locations are relative to the client area, so the box computed below is already an
        // offset from the current view.
        Point startPoint = this.textWidget.getLocationAtOffset(start);
        Point endPoint = this.textWidget.getLocationAtOffset(end);
        // The end point is moved to the bottom of its line.
        endPoint.y += this.textWidget.getLineHeight(end);
        // A GC is needed only to read font metrics; it holds a system resource, so it is disposed
        // right after.
        GC gc = new GC(this.textWidget.getDisplay());
        gc.setFont(this.textWidget.getFont());
        FontMetrics metrics = gc.getFontMetrics();
        // One average character width is added on the right so the character at end fits too.
        endPoint.x += metrics.getAverageCharWidth();
        gc.dispose();
        // Each side of the box then gets a 50-pixel margin.
        startPoint.x -= 50;
        endPoint.x += 50;
        startPoint.y -= 50;
        endPoint.y += 50;
        Rectangle clientArea = this.textWidget.getClientArea();
        int deltaX = endPoint.x - startPoint.x;
        int deltaY = endPoint.y - startPoint.y;
        boolean scrolled = false;
        // Painting is suspended while both scroll moves happen and resumed at the end, so the view
        // redraws once.
        this.textWidget.setRedraw(false);
        int offsetY = 0;
        int offsetX = 0;
        // A box taller than the view is aligned to its top; otherwise it is centered. E.g. height
        // 400 and a box from y 550 to 670 give center 610 and a shift of 410.
        if (deltaY >= clientArea.height) {
            offsetY = startPoint.y;
        } else {
            int centerY = (startPoint.y + endPoint.y) / 2;
            offsetY = centerY - clientArea.height / 2;
        }

        int oldTopPixel;
        int newTopPixel;
        if (offsetY != 0) {
            oldTopPixel = this.textWidget.getTopPixel();
            // Scrolling vertically through setTopPixel also records lastTopPixel and repaints the
            // gutter.
            this.setTopPixel(oldTopPixel + offsetY);
            newTopPixel = this.textWidget.getTopPixel();
            if (newTopPixel != oldTopPixel) {
                scrolled = true;
            }
        }

        // Horizontally, a box wider than the view is aligned to its left edge; otherwise its right
        // edge is put at the view's right edge, a negative shift that scrolls left when the box
        // already fits.
        if (deltaX >= clientArea.width) {
            offsetX = startPoint.x;
        } else {
            offsetX = endPoint.x - clientArea.width;
        }

        if (offsetX != 0) {
            oldTopPixel = this.textWidget.getHorizontalPixel();
            this.textWidget.setHorizontalPixel(oldTopPixel + offsetX);
            newTopPixel = this.textWidget.getHorizontalPixel();
            if (newTopPixel != oldTopPixel) {
                scrolled = true;
            }
        }

        // Scroll listeners hear of it only if the top or horizontal pixel actually changed.
        if (scrolled) {
            this.notifyScrolled();
        }

        this.textWidget.setRedraw(true);
    }

    private void selectCurrentLine() {
        int caretOffset = this.textWidget.getCaretOffset();
        int line = this.textWidget.getLineAtOffset(caretOffset);
        int lineStart = this.textWidget.getOffsetAtLine(line);
        int lineEnd;
        if (line == this.textWidget.getLineCount() - 1) {
            lineEnd = this.textWidget.getCharCount();
        } else {
            lineEnd = this.textWidget.getOffsetAtLine(line + 1);
        }

        this.textWidget.setSelection(lineStart, lineEnd);
    }

    private void addVerifyListeners() {
        this.textWidget.addVerifyListener(new VerifyHandler(this));
        this.textWidget.addExtendedModifyListener(new ModifyHandler(this));
    }

    private void addEventListeners() {
        // One mouse handler and one key handler serve all the event types below; the same mouse
        // handler also watches both scroll bars.
        MouseScrollHandler mouseHandler = new MouseScrollHandler(this);
        KeyEventHandler keyHandler = new KeyEventHandler(this);
        this.textWidget.addListener(3, mouseHandler);
        this.textWidget.addListener(5, mouseHandler);
        this.textWidget.addListener(4, mouseHandler);
        this.textWidget.addListener(1, keyHandler);
        this.textWidget.addListener(2, keyHandler);
        this.textWidget.addListener(11, mouseHandler);
        ScrollBar horizontalBar = this.textWidget.getHorizontalBar();
        // getHorizontalBar and getVerticalBar return null when the widget has no such bar.
        if (horizontalBar != null) {
            horizontalBar.addListener(13, mouseHandler);
        }

        ScrollBar verticalBar = this.textWidget.getVerticalBar();
        if (verticalBar != null) {
            verticalBar.addListener(13, mouseHandler);
        }

    }

    private void createContextMenu() {
        // The menu is created empty and handed to MenuHandler as its menu listener.
        Menu menu = new Menu(this.textWidget);
        this.textWidget.setMenu(menu);
        menu.addMenuListener(new MenuHandler(this, menu));
    }

    private void addCaretListeners() {
        this.textWidget.addCaretListener(new CaretHandler(this));
        // The focus listener reports the caret position again whenever the widget gains focus.
        this.textWidget.addFocusListener(new FocusGainListener(this));
    }

    final int getColumn() {
        int caretOffset = this.textWidget.getCaretOffset();
        int line = this.textWidget.getLineAtOffset(caretOffset);
        int lineStart = this.textWidget.getOffsetAtLine(line);
        return caretOffset - lineStart;
    }

    /**
     * Synchronized like getVersion so a read from another thread sees the latest count.
     */
    final synchronized void incrementVersion() {
        ++this.version;
    }

    private void updateLineBackground(int line) {
        if (!this.textWidget.isDisposed()) {
            // The color depends on the line, the view and whether it is both enabled and editable;
            // it is applied to that one line only.
            Color color = this.colorScheme.getColor(line, this, this.enabled && this.editable);
            this.textWidget.setLineBackground(line, 1, color);
        }

    }

    private void updateAllLineBackgrounds() {
        for(int line = 0; line < this.textWidget.getLineCount(); ++line) {
            this.updateLineBackground(line);
        }

    }

    void notifyChanged(LinesChangedEvent event) {
        // Iterates the live list, so a listener that adds or removes change listeners during the
        // callback makes the ArrayList iterator throw ConcurrentModificationException.
        Iterator iterator = this.changeListeners.iterator();

        while(iterator.hasNext()) {
            LinesChangeListener listener = (LinesChangeListener)iterator.next();
            listener.onLinesChanged(event);
        }

    }

    private void notifyRedrawListeners(boolean flag) {
        // iterate over a copy so listeners may unregister themselves
        ArrayList snapshot = new ArrayList(this.redrawListeners);
        Iterator iterator = snapshot.iterator();

        while(iterator.hasNext()) {
            ToggleListener listener = (ToggleListener)iterator.next();
            listener.onToggle(this, flag);
        }

    }

    final void notifyScrolled() {
        // As in notifyChanged, the live list is iterated, so scroll listeners must not register or
        // unregister during the callback.
        Iterator iterator = this.scrollListeners.iterator();

        while(iterator.hasNext()) {
            ScrollListener listener = (ScrollListener)iterator.next();
            listener.onLayoutChanged(this);
        }

    }

    final void updateVerticalBar() {
        // The bar size is the content height capped at the visible height: 10 lines of 20 pixels
        // in a 400-pixel area give 200.
        this.setVerticalBarSize(Math.min(this.textWidget.getLineCount() * this.textWidget.getLineHeight(), this.textWidget.getClientArea().height));
    }

    final void updateHorizontalBar() {
        this.setHorizontalBarSize(this.textWidget.getClientArea().height);
    }

    private static void deleteLines(StyledText text, int start, int end) {
        // Removes lines [start, end) together with one line separator; out-of-range bounds are
        // clamped to the text. An empty range or an empty text changes nothing.
        Assertions.check(start <= end);
        if (start == end) {
            return;
        } else if (text.getCharCount() == 0) {
            return;
        } else {
            int adjustedStart = Math.max(0, start);
            int adjustedEnd = Math.min(end, text.getLineCount());
            int startOffset = text.getOffsetAtLine(adjustedStart);
            // The range first covers the text of the lines, without the separator after the last
            // one.
            int endOffset = text.getOffsetAtLine(adjustedEnd - 1) + text.getLine(adjustedEnd - 1).length();
            boolean hasPrevLine = adjustedStart > 0;
            boolean hasNextLine = adjustedEnd < text.getLineCount();
            // also remove one line separator (LF or CRLF), before the range if possible, else after it
            if (hasPrevLine) {
                --startOffset;
                char ch = text.getTextRange(startOffset, 1).charAt(0);
                if (ch == '\n' && startOffset > 0) {
                    char prevCh = text.getTextRange(startOffset - 1, 1).charAt(0);
                    if (prevCh == '\r') {
                        --startOffset;
                    }
                }
            } else if (hasNextLine) {
                ++endOffset;
                char lastCh = text.getTextRange(endOffset - 1, 1).charAt(0);
                if (lastCh == '\r' && endOffset < text.getCharCount()) {
                    char nextCh = text.getTextRange(endOffset, 1).charAt(0);
                    if (nextCh == '\n') {
                        ++endOffset;
                    }
                }
            }

            text.replaceTextRange(startOffset, endOffset - startOffset, "");
        }
    }

    private static void insertLineTexts(StyledText text, int index, String[] lines) {
        // Always separates with \n. Index 0 or less inserts before the first line, an index at or
        // past the line count appends after the last line, and otherwise the lines go before line
        // index; e.g. inserting x at 1 in "a\nb" gives "a\nx\nb", at 2 gives "a\nb\nx".
        if (lines != null && lines.length != 0) {
            if (index <= 0) {
                text.replaceTextRange(0, 0, joinLines(lines) + "\n");
            } else if (index >= text.getLineCount()) {
                text.replaceTextRange(text.getCharCount(), 0, "\n" + joinLines(lines));
            } else {
                int offset = text.getOffsetAtLine(index);
                text.replaceTextRange(offset, 0, joinLines(lines) + "\n");
            }

        }
    }

    private static String joinLines(String[] lines) {
        // Puts \n between entries and none after the last; an empty array gives an empty string.
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        String[] source = lines;
        int count = lines.length;

        for(int index = 0; index < count; ++index) {
            String line = source[index];
            if (first) {
                first = false;
            } else {
                builder.append("\n");
            }

            builder.append(line);
        }

        return builder.toString();
    }

    public StyledTextView(Composite parent, ColorProvider colorProvider, EditorOptions editorOptions) {
        super(parent);
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (colorProvider == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (editorOptions == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        // Field setup comes after super, so none of these lists exist while the base constructor
        // runs.
        this.lineObjects = new ArrayList();
        this.changeListeners = new ArrayList();
        this.redrawListeners = new ArrayList();
        this.cursorListeners = new ArrayList();
        this.scrollListeners = new ArrayList();
        this.updateListeners = new ArrayList(1);
        this.version = 0L;
        this.lastTopPixel = -1;
        // trackEdits is true except while setLines replaces the whole text
        this.trackEdits = true;
        this.label = "";
        this.modifiable = true;
        this.verticalScrollable = true;
        this.horizontalScrollable = true;
        this.lineListeners = new ArrayList();
        this.savedLineCount = 0;
        this.enabled = true;
        this.editable = true;
        this.colorScheme = colorProvider;
        // Starts with one null row to match the single line of the still-empty widget.
        this.lineObjects.add((Object)null);
        this.owner = new LineInfoHelper(this);
        // From here on textWidget is used; it is set by createControl, which must therefore have
        // run during super(parent).
        this.textWidget.addControlListener(new ControlResizeListener(this));
        this.undoManager = new UndoRedoManager(this.textWidget, Integer.MAX_VALUE);
        this.textWidget.getHorizontalBar().addSelectionListener(new HorizontalScrollHandler(this));
        this.textWidget.addDisposeListener(new TextDisposeHandler(this, colorProvider));
        this.getGutter().setBackground(colorProvider.getSelectedColor());
        // One RedrawHandler serves as scroll, change and redraw listener, so scrolling, line
        // changes and refreshRows all repaint the gutter.
        RedrawHandler redrawHandler = new RedrawHandler(this);
        this.addScrollListener(redrawHandler);
        this.addChangeListener(redrawHandler);
        this.addRedrawListener(redrawHandler);
        EditorKeyHandler.install(this, this.textWidget, editorOptions);
        this.addVerifyListeners();
        this.addEventListeners();
        this.createContextMenu();
        this.addCaretListeners();
    }
}
