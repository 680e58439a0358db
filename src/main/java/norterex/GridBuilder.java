package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds the layout of a composite as a grid of columns and rows. Each track either takes the
 * preferred size of its controls, a fixed size (gaps), or a share of the remaining space (fill
 * tracks). Controls are placed by row and column index and may span several tracks; by default
 * they fill their cell. The four alignment flags are: start-align horizontally, fill
 * horizontally, start-align vertically, fill vertically; a control that neither fills nor starts
 * is centered. Placing a control beyond the declared tracks adds the missing ones.
 * <p>
 * Methods that add a gap, spacer or separator without saying whether it is a row or a column
 * add it in the direction of the most recently added track.
 */
public final class GridBuilder {

  static final int PREFERRED = 0;
  static final int FILL = 1;
  static final int FIXED = 2;

  private static final int GAP = 5;
  private static final int SMALL_GAP = 3;
  private static final int LARGE_GAP = 10;
  private static final int INDENT = 20;

  static final class Track {
    final GridBuilder owner;
    final boolean column;
    final int index;
    final int kind;
    final int size;
    final GridSpacing spacing;

    Track(GridBuilder owner, boolean column, int index, int kind, int size, GridSpacing spacing) {
      this.owner = owner;
      this.column = column;
      this.index = index;
      this.kind = kind;
      this.size = size;
      this.spacing = spacing;
    }
  }

  private static final class Cell {
    final Control control;
    final int row;
    final int column;
    final int rowSpan;
    final int columnSpan;
    final boolean startX;
    final boolean fillX;
    final boolean startY;
    final boolean fillY;

    Cell(Control control, int row, int column, int rowSpan, int columnSpan, boolean startX, boolean fillX, boolean startY, boolean fillY) {
      this.control = control;
      this.row = row;
      this.column = column;
      this.rowSpan = Math.max(1, rowSpan);
      this.columnSpan = Math.max(1, columnSpan);
      this.startX = startX;
      this.fillX = fillX;
      this.startY = startY;
      this.fillY = fillY;
    }
  }

  private final Composite composite;
  private final List<Track> columns = new ArrayList<Track>();
  private final List<Track> rows = new ArrayList<Track>();
  private final List<Cell> cells = new ArrayList<Cell>();
  private boolean lastWasColumn = true;
  private int marginWidth;
  private int marginHeight;

  public GridBuilder(@NotNull Composite composite) {
    this.composite = composite;
    composite.setLayout(new GridLayoutImpl(this));
  }

  // Static helpers =========================================================

  /**
   * Lays out the parent of the control as one row: its other children (e.g. the field label) at
   * their preferred width, separated by gaps, and the control filling the rest.
   */
  public static void fill(@NotNull Control control) {
    Composite parent = control.getParent();
    GridBuilder grid = new GridBuilder(parent);
    int row = grid.addPreferredRow();
    for (Control child : parent.getChildren()) {
      if (child == control) {
        continue;
      }
      grid.add(child, row, grid.addPreferredColumn(), false, false, false, false);
      grid.addGapColumn();
    }
    grid.add(control, row, grid.addFillColumn(), false, true, false, false);
  }

  public static void layout(@NotNull Control control) {
    fill(control);
  }

  public static void spacer(@NotNull Control control) {
    fill(control);
  }

  /**
   * Label, gap and filling field in one row of the field's parent.
   */
  public static void layoutSingleField(@NotNull BaseEditor field) {
    GridBuilder grid = new GridBuilder(field.createControl().getParent());
    grid.addPreferredColumn();
    grid.addGapColumn();
    grid.addFillColumn();
    grid.addPreferredRow();
    grid.add(field, 0, 0);
  }

  // Tracks =================================================================

  private int track(boolean column, int kind, int size, @Nullable GridSpacing spacing) {
    List<Track> tracks = column ? columns : rows;
    Track track = new Track(this, column, tracks.size(), kind, size, spacing);
    tracks.add(track);
    if (spacing != null) {
      spacing.register(track);
    }
    lastWasColumn = column;
    return track.index;
  }

  private int column(int kind, int size) {
    return track(true, kind, size, null);
  }

  private int row(int kind, int size) {
    return track(false, kind, size, null);
  }

  private int inDirection(int kind, int size) {
    return track(lastWasColumn, kind, size, null);
  }

  // Columns with preferred width.
  public int addColumn() { return column(PREFERRED, 0); }
  public int addPreferredColumn() { return column(PREFERRED, 0); }
  public int addPackedColumn() { return column(PREFERRED, 0); }
  public int addDefaultColumn() { return column(PREFERRED, 0); }
  public int addTrailingColumn() { return column(PREFERRED, 0); }
  public int setHorizontalSpacing() { return column(PREFERRED, 0); }
  public int setup() { return column(PREFERRED, 0); }
  public int startGrid() { return column(PREFERRED, 0); }
  public int clearMargins() { return column(PREFERRED, 0); }
  public int fillHorizontally() { return column(PREFERRED, 0); }
  public int applyDialogMargins() { return column(PREFERRED, 0); }
  public int verticalCenter() { return column(PREFERRED, 0); }

  /**
   * A preferred-width column whose width is shared with the other tracks of the spacing.
   */
  public int setSpacing(int minimum, @NotNull GridSpacing spacing) {
    return track(true, PREFERRED, minimum, spacing);
  }

  // Filling columns.
  public int addFillColumn() { return column(FILL, 0); }
  public int addFillingColumn() { return column(FILL, 0); }
  public int addFillingColumn(int minimum) { return column(FILL, minimum); }
  public int addGrowColumn() { return column(FILL, 0); }
  public int addGrowingColumn() { return column(FILL, 0); }
  public int expandColumn() { return column(FILL, 0); }
  public int expandHorizontal() { return column(FILL, 0); }
  public int setHorizontalMargin() { return column(FILL, 0); }
  public int configureMargins() { return column(FILL, 0); }
  public int initLayout() { return column(FILL, 0); }
  public int noMargins() { return column(FILL, 0); }
  public int begin() { return column(FILL, 0); }
  public int start() { return column(FILL, 0); }
  public int startStack() { return column(FILL, 0); }
  public int spacing() { return column(FILL, 0); }
  public int verticalFill() { return column(FILL, 0); }

  /**
   * A filling column; the following direction-less tracks become rows.
   */
  public int beginGrid() {
    int index = column(FILL, 0);
    lastWasColumn = false;
    return index;
  }

  public int beginRow() {
    return beginGrid();
  }

  // Fixed columns and column gaps.
  public int addFixedColumn() { return column(FIXED, INDENT); }
  public int addFixedColumn(int width) { return column(FIXED, width); }
  public int addIndentColumn() { return column(FIXED, INDENT); }
  public int addSpacing(int width) { return column(FIXED, width); }
  public int addGapColumn() { return column(FIXED, GAP); }
  public int addColumnGap() { return column(FIXED, GAP); }
  public int addSpacingColumn() { return column(FIXED, GAP); }
  public int addSmallGapColumn() { return column(FIXED, SMALL_GAP); }
  public int addHeader() { return column(FIXED, GAP); }
  public int setVerticalSpacing() { return column(FIXED, GAP); }
  public int compact() { return column(FIXED, GAP); }
  public int defaultSpacing() { return column(FIXED, GAP); }
  public int fillVertically() { return column(FIXED, GAP); }
  public int applyDefaultSpacing() { return column(FIXED, GAP); }
  public int margins() { return column(FIXED, GAP); }
  public int columns() { return column(FIXED, GAP); }

  // Rows with preferred height.
  public int addRow() { return row(PREFERRED, 0); }
  public int addPreferredRow() { return row(PREFERRED, 0); }
  public int addDefaultRow() { return row(PREFERRED, 0); }
  public int addPackedRow() { return row(PREFERRED, 0); }
  public int setEqualColumns() { return row(PREFERRED, 0); }
  public int fillHeight() { return row(PREFERRED, 0); }
  public int singleColumn() { return row(PREFERRED, 0); }
  public int setAlignment() { return row(PREFERRED, 0); }
  public int equalWidth() { return row(PREFERRED, 0); }
  public int fillBoth() { return row(PREFERRED, 0); }
  public int endRow() { return row(PREFERRED, 0); }
  public int nextRow() { return row(PREFERRED, 0); }
  public int newRow() { return row(PREFERRED, 0); }
  public int newColumn() { return row(PREFERRED, 0); }
  public int end() { return row(PREFERRED, 0); }
  public int finish() { return row(PREFERRED, 0); }
  public int getSecondRow() { return row(PREFERRED, 0); }

  /**
   * A preferred-height row whose height is shared with the other tracks of the spacing.
   */
  public int addSpacedRow(int minimum, @NotNull GridSpacing spacing) {
    return track(false, PREFERRED, minimum, spacing);
  }

  /**
   * The first row, of preferred height; the following direction-less tracks become columns.
   */
  public int reset() {
    int index = row(PREFERRED, 0);
    lastWasColumn = true;
    return index;
  }

  // Filling rows.
  public int addFillRow() { return row(FILL, 0); }
  public int addFillRow(int minimum) { return row(FILL, minimum); }
  public int addGrowingRow() { return row(FILL, 0); }
  public int setVerticalMargin() { return row(FILL, 0); }
  public int configureSpacing() { return row(FILL, 0); }
  public int expandVertical() { return row(FILL, 0); }
  public int setWrapping() { return row(FILL, 0); }
  public int expandFirst() { return row(FILL, 0); }
  public int clear() { return row(FILL, 0); }
  public int clearSpacing() { return row(FILL, 0); }
  public int getFirstRow() { return row(FILL, 0); }

  // Fixed rows and row gaps.
  public int addRow(int height) { return row(FIXED, height); }
  public int addFixedRow(int height) { return row(FIXED, height); }
  public int addRowGap() { return row(FIXED, GAP); }
  public int addGapRow() { return row(FIXED, GAP); }
  public int addSpacerRow() { return row(FIXED, GAP); }
  public int addSmallGapRow() { return row(FIXED, SMALL_GAP); }
  public int addLargeGapRow() { return row(FIXED, LARGE_GAP); }
  public int setMarginless() { return row(FIXED, GAP); }
  public int setGrabbing() { return row(FIXED, GAP); }
  public int expandHeight() { return row(FIXED, GAP); }
  public int fillRow() { return row(FIXED, GAP); }

  // Tracks in the direction of the last one.
  public int addGap() { return inDirection(FIXED, GAP); }
  public int gap() { return inDirection(FIXED, GAP); }
  public int addLargeGap() { return inDirection(FIXED, LARGE_GAP); }
  public int addSpacer() { return inDirection(PREFERRED, 0); }
  public int spacer() { return inDirection(PREFERRED, 0); }
  public int verticalSpacer() { return inDirection(PREFERRED, 0); }
  public int addSeparator() { return inDirection(PREFERRED, 0); }
  public int separator() { return inDirection(PREFERRED, 0); }
  public int addStretch() { return inDirection(PREFERRED, 0); }
  public int fill() { return inDirection(PREFERRED, 0); }
  public int fillWidth() { return inDirection(PREFERRED, 0); }
  public int fillAll() { return inDirection(PREFERRED, 0); }

  // Margins ================================================================

  public void removeMargins() {
    marginWidth = 0;
    marginHeight = 0;
  }

  /**
   * Lays out the composite with the tracks and controls added so far.
   */
  public void apply() {
    composite.layout(true);
  }

  // Controls ===============================================================

  public void add(@NotNull Control control, int row, int column) {
    add(control, row, column, 1, 1, false, true, false, true);
  }

  public void add(@NotNull Control control, int row, int column, boolean startX, boolean fillX, boolean startY, boolean fillY) {
    add(control, row, column, 1, 1, startX, fillX, startY, fillY);
  }

  public void add(@NotNull Control control, int row, int column, int rowSpan, int columnSpan) {
    add(control, row, column, rowSpan, columnSpan, false, true, false, true);
  }

  public void add(@NotNull Control control, int row, int column, int rowSpan, int columnSpan, boolean startX, boolean fillX, boolean startY, boolean fillY) {
    ensureTracks(columns, true, column + Math.max(1, columnSpan));
    ensureTracks(rows, false, row + Math.max(1, rowSpan));
    cells.add(new Cell(control, row, column, rowSpan, columnSpan, startX, fillX, startY, fillY));
  }

  /**
   * The editor's label goes into the given column, its control two columns further (after a gap
   * column). An editor without label only places its control.
   */
  public void add(@NotNull BaseEditor editor, int row, int column) {
    addLabeled(editor, row, column, column + 2, 1, 1);
  }

  /**
   * Like {@link #add(BaseEditor, int, int)}, but the label goes into the column after the given
   * one (e.g. after an indent) and the control, with the given spans, one further.
   */
  public void addEditor(@NotNull BaseEditor editor, int row, int column) {
    addLabeled(editor, row, column + 1, column + 2, 1, 1);
  }

  public void addEditor(@NotNull BaseEditor editor, int row, int column, int rowSpan, int columnSpan) {
    addLabeled(editor, row, column + 1, column + 2, rowSpan, columnSpan);
  }

  private void addLabeled(BaseEditor editor, int row, int labelColumn, int controlColumn, int rowSpan, int columnSpan) {
    Control label = editor.createLabelControl();
    if (label != null) {
      // Multi-line editors keep their label at the top.
      add(label, row, labelColumn, 1, 1, true, false, editor.isMultiline(), false);
    }
    add(editor.createControl(), row, controlColumn, rowSpan, columnSpan, false, true, false, true);
  }

  public void addAligned(@NotNull Control control, int row, int column, boolean startX, boolean fillX, boolean startY, boolean fillY) {
    add(control, row, column, startX, fillX, startY, fillY);
  }

  public void addCell(@NotNull Control control, int row, int column, boolean startX, boolean fillX, boolean startY, boolean fillY) {
    add(control, row, column, startX, fillX, startY, fillY);
  }

  public void addControl(@NotNull Control control, int row, int column) {
    add(control, row, column);
  }

  public void addControlWithAlignment(@NotNull Control control, int row, int column, boolean startX, boolean fillX, boolean startY, boolean fillY) {
    add(control, row, column, startX, fillX, startY, fillY);
  }

  public void addSpanning(@NotNull Control control, int row, int column, int rowSpan, int columnSpan) {
    add(control, row, column, rowSpan, columnSpan);
  }

  public void addSpanning(@NotNull Control control, int row, int column, int rowSpan, int columnSpan, boolean startX, boolean fillX, boolean startY, boolean fillY) {
    add(control, row, column, rowSpan, columnSpan, startX, fillX, startY, fillY);
  }

  public void addSpanned(@NotNull Control control, int row, int column, int rowSpan, int columnSpan) {
    add(control, row, column, rowSpan, columnSpan);
  }

  public void place(@NotNull Control control, int row, int column) {
    add(control, row, column);
  }

  public void place(@NotNull Control control, int row, int column, boolean startX, boolean fillX, boolean startY, boolean fillY) {
    add(control, row, column, startX, fillX, startY, fillY);
  }

  public void place(@NotNull Control control, int row, int column, int rowSpan, int columnSpan) {
    add(control, row, column, rowSpan, columnSpan);
  }

  public void place(@NotNull Control control, int row, int column, int rowSpan, int columnSpan, boolean startX, boolean fillX, boolean startY, boolean fillY) {
    add(control, row, column, rowSpan, columnSpan, startX, fillX, startY, fillY);
  }

  public void placeFill(@NotNull Control control, int row, int column, boolean startX, boolean fillX, boolean startY, boolean fillY) {
    add(control, row, column, startX, fillX, startY, fillY);
  }

  public void placeSpan(@NotNull Control control, int row, int column, int rowSpan, int columnSpan) {
    add(control, row, column, rowSpan, columnSpan);
  }

  public void placeSpanFill(@NotNull Control control, int row, int column, int rowSpan, int columnSpan, boolean startX, boolean fillX, boolean startY, boolean fillY) {
    add(control, row, column, rowSpan, columnSpan, startX, fillX, startY, fillY);
  }

  public void placeSpanning(@NotNull Control control, int row, int column, int rowSpan, int columnSpan) {
    add(control, row, column, rowSpan, columnSpan);
  }

  /**
   * Adds undeclared tracks up to the given count: the first one of a dimension without filling
   * track fills, the others take their preferred size.
   */
  private void ensureTracks(List<Track> tracks, boolean column, int count) {
    boolean last = lastWasColumn;
    while (tracks.size() < count) {
      boolean hasFill = false;
      for (Track track : tracks) {
        hasFill |= track.kind == FILL;
      }
      track(column, hasFill ? PREFERRED : FILL, 0, null);
    }
    lastWasColumn = last;
  }

  // Layout =================================================================

  boolean isDisposed() {
    return composite.isDisposed();
  }

  /**
   * Size of the track from its own controls (spanning only this track), at least its fixed size
   * (a gap that holds a control, such as a button placed in it, grows to show it), ignoring any
   * shared spacing.
   */
  int computeNaturalSize(Track track) {
    int size = track.size;
    for (Cell cell : cells) {
      int index = track.column ? cell.column : cell.row;
      int span = track.column ? cell.columnSpan : cell.rowSpan;
      if (index != track.index || span != 1 || !isIncluded(cell)) {
        continue;
      }
      Point preferred = Layouts.getPreferredSize(cell.control);
      size = Math.max(size, track.column ? preferred.x : preferred.y);
    }
    return size;
  }

  private static boolean isIncluded(Cell cell) {
    return !cell.control.isDisposed() && cell.control.getVisible();
  }

  private int[] computeSizes(List<Track> tracks) {
    int[] sizes = new int[tracks.size()];
    for (int i = 0; i < sizes.length; i++) {
      Track track = tracks.get(i);
      sizes[i] = track.spacing != null ? Math.max(track.size, track.spacing.getSize()) : computeNaturalSize(track);
    }
    boolean column = tracks == columns;
    // Controls spanning several tracks widen the last filling (else the last) track they span.
    for (Cell cell : cells) {
      int start = column ? cell.column : cell.row;
      int span = column ? cell.columnSpan : cell.rowSpan;
      if (span == 1 || !isIncluded(cell)) {
        continue;
      }
      Point preferred = Layouts.getPreferredSize(cell.control);
      int needed = column ? preferred.x : preferred.y;
      int end = Math.min(start + span, sizes.length);
      int available = 0;
      int target = -1;
      for (int i = start; i < end; i++) {
        available += sizes[i];
        if (tracks.get(i).kind != FIXED && (target < 0 || tracks.get(i).kind == FILL || tracks.get(target).kind != FILL)) {
          target = i;
        }
      }
      if (needed > available && target >= 0) {
        sizes[target] += needed - available;
      }
    }
    return sizes;
  }

  private static int sum(int[] sizes) {
    int sum = 0;
    for (int size : sizes) {
      sum += size;
    }
    return sum;
  }

  /**
   * Gives the difference between the available and the natural size to the filling tracks;
   * when shrinking, no track goes below zero.
   */
  private static void distribute(List<Track> tracks, int[] sizes, int available) {
    int fillCount = 0;
    for (Track track : tracks) {
      if (track.kind == FILL) {
        fillCount++;
      }
    }
    int extra = available - sum(sizes);
    if (fillCount == 0 || extra == 0) {
      return;
    }
    int remaining = fillCount;
    for (int i = 0; i < sizes.length; i++) {
      if (tracks.get(i).kind != FILL) {
        continue;
      }
      int share = extra / remaining;
      int newSize = Math.max(0, sizes[i] + share);
      extra -= newSize - sizes[i];
      sizes[i] = newSize;
      remaining--;
    }
  }

  Point computeSize(int wHint, int hHint) {
    int width = sum(computeSizes(columns)) + 2 * marginWidth;
    int height = sum(computeSizes(rows)) + 2 * marginHeight;
    return new Point(wHint != -1 ? wHint : width, hHint != -1 ? hHint : height);
  }

  void layout() {
    Rectangle area = composite.getClientArea();
    int[] widths = computeSizes(columns);
    int[] heights = computeSizes(rows);
    distribute(columns, widths, area.width - 2 * marginWidth);
    distribute(rows, heights, area.height - 2 * marginHeight);

    int[] xs = offsets(widths, area.x + marginWidth);
    int[] ys = offsets(heights, area.y + marginHeight);
    for (Cell cell : cells) {
      if (cell.control.isDisposed()) {
        continue;
      }
      int x = xs[cell.column];
      int y = ys[cell.row];
      int cellWidth = xs[Math.min(cell.column + cell.columnSpan, widths.length)] - x;
      int cellHeight = ys[Math.min(cell.row + cell.rowSpan, heights.length)] - y;
      Point preferred = Layouts.getPreferredSize(cell.control);
      int width = cell.fillX ? cellWidth : Math.min(preferred.x, cellWidth);
      int height = cell.fillY ? cellHeight : Math.min(preferred.y, cellHeight);
      if (!cell.fillX && !cell.startX) {
        x += (cellWidth - width) / 2;
      }
      if (!cell.fillY && !cell.startY) {
        y += (cellHeight - height) / 2;
      }
      cell.control.setBounds(x, y, width, height);
    }
  }

  /**
   * Start positions of all tracks, followed by the end position of the last one.
   */
  private static int[] offsets(int[] sizes, int start) {
    int[] offsets = new int[sizes.length + 1];
    offsets[0] = start;
    for (int i = 0; i < sizes.length; i++) {
      offsets[i + 1] = offsets[i] + sizes[i];
    }
    return offsets;
  }

  private static final class GridLayoutImpl extends Layout {
    private final GridBuilder grid;

    GridLayoutImpl(GridBuilder grid) {
      this.grid = grid;
    }

    @Override
    protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
      return grid.computeSize(wHint, hHint);
    }

    @Override
    protected void layout(Composite composite, boolean flushCache) {
      grid.layout();
    }
  }
}
