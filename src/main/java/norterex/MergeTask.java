package norterex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * The built-in conflict solver window: the three-way merge view with the left side, the editable
 * merge result and the right side, laid out in the stored layout mode. The blocks where a side
 * changed against the base are painted on that side (both sides changed: a conflict), the
 * conflict blocks in the result. A click on the arrow of a conflict in the gutter beside the
 * result takes that side of the block; the buttons move between the conflicts, take a whole side,
 * undo, redo and save. When the window closes, a changed result is written to the output and the
 * exit handler is asked; its refusal keeps the window open. The Layout menu chooses the mode,
 * which is stored for the next window.
 */
final class MergeTask extends TopLevelWindow {
  private static final Log LOG = LogFactory.getLog("sg.compare");

  @NotNull
  private final MergeContext context;
  @NotNull
  private final LayoutSettings layout;
  @NotNull
  private final ProgressMonitor monitor;
  private final DiffModel model = new DiffModel();
  private final List<OperationListener> listeners = new ArrayList<OperationListener>();
  /**
   * The conflicts in the result: the lines of their start marker, separator and end marker.
   */
  private final List<int[]> conflicts = new ArrayList<int[]>();
  private PaneColors colors;
  private ButtonBar buttons;
  private View view;
  private NavigableView leftView;
  private NavigableView centerView;
  private NavigableView rightView;
  private Gutter leftGutter;
  private Gutter rightGutter;
  private FileTypeInfo output;
  private LineSeparatorProvider sink;
  private String mergeOriginal;

  MergeTask(@NotNull ParentShell parentShell, @NotNull String title, @NotNull MergeContext context, @NotNull TempFileManager tempFiles,
            @NotNull LayoutSettings layout) {
    super(parentShell);
    this.context = context;
    this.layout = layout;
    this.monitor = DialogFactory.INSTANCE.create(this);
    setTitle(title);
    setSettings(context.getSettings().getChild("conflictSolver"));
  }

  @Override
  protected Control createShellToolBar(@NotNull Shell shell) {
    buttons = new ButtonBar(shell);
    return buttons.getControl();
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite parent) {
    colors = new PaneColors(parent.getDisplay());
    view = new View(parent, layout.getLayout());
    addButton(new ThreeWayLeaderAction(view, false), "Previous Conflict", ButtonPosition.LEFT);
    addButton(new ThreeWayLeaderAction(view, true), "Next Conflict", ButtonPosition.LEFT);
    addButton(new ThreeWayPaneAction(view, true), "Take Left", ButtonPosition.CENTER);
    addButton(new ThreeWayPaneAction(view, false), "Take Right", ButtonPosition.CENTER);
    addButton(new UndoLastOperationAction(view), "Undo", ButtonPosition.RIGHT);
    addButton(new RedoLastOperationAction(view), "Redo", ButtonPosition.RIGHT);
    addButton(new CompleteOperationAction(view), "Save", ButtonPosition.RIGHT);
    final Menu modes = new Menu(getShell(), SWT.DROP_DOWN);
    final MenuItem modesItem = new MenuItem(getMenuBar(), SWT.CASCADE);
    modesItem.setText("Layout");
    modesItem.setMenu(modes);
    addMode(modes, ThreeWayLayoutMode.LEFT_MERGE_RIGHT, "Left, Merge, Right");
    addMode(modes, ThreeWayLayoutMode.LEFT_MERGE, "Left, Merge");
    addMode(modes, ThreeWayLayoutMode.MERGE_RIGHT, "Merge, Right");
    addMode(modes, ThreeWayLayoutMode.LEFT_RIGHT_MERGE, "Left, Right, Merge");
    view.addLayoutModeListener(() -> layout.setLayout(view.getLayoutMode()));
    centerView.addChangeListener(event -> {
      markConflicts();
      changed();
    });
    centerView.addCursorListener((first, last) -> changed());
    centerView.addScrollListener(source -> changed());
    return view;
  }

  @Override
  protected void initShell(Shell shell) {
    shell.addListener(SWT.Close, new Listener() {
      public void handleEvent(Event event) {
        event.doit = finish();
      }
    });
  }

  @Override
  protected void onDispose() {
    colors.dispose();
  }

  /**
   * Fills the panes and shows the window. The sides come in the order base, left, right.
   */
  public void run(@NotNull MergeDocument document, @NotNull File base, @NotNull File left, @NotNull File right, @NotNull FileTypeInfo output,
                  @NotNull LineSeparatorProvider sink) {
    this.output = output;
    this.sink = sink;

    final List<String> baseLines = lines(read(base));
    final List<String> leftLines = lines(read(left));
    final List<String> rightLines = lines(read(right));
    final List<Object> leftRows = new ArrayList<Object>(Collections.nCopies(leftLines.size(), null));
    final List<Object> rightRows = new ArrayList<Object>(Collections.nCopies(rightLines.size(), null));
    final List<DiffBlock> leftBlocks = new ArrayList<DiffBlock>();
    final List<DiffBlock> rightBlocks = new ArrayList<DiffBlock>();
    final ThreeWayLineComparator sides = new ThreeWayLineComparator(leftLines::get, rightLines::get, context.getOptions());
    for (ThreeWayChange change : (List<ThreeWayChange>) ThreeWayDiffAligner.align(hunks(baseLines, leftLines), hunks(baseLines, rightLines))) {
      final boolean conflict = change.isLeftChanged() && change.isRightChanged() && !sides.sameContent(change.getLeftRange(), change.getRightRange());
      final ThreeWayDiffBlock block = new ThreeWayDiffBlock(model, conflict ? DiffKind.CONFLICT : DiffKind.MODIFIED);
      block.setSegments(new DiffSegment(model, block), new DiffSegment(model, block));
      if (change.isLeftChanged()) {
        addRows(leftRows, change.getLeftRange(), block.getLeftSegment(), leftBlocks);
      }
      if (change.isRightChanged()) {
        addRows(rightRows, change.getRightRange(), block.getRightSegment(), rightBlocks);
      }
    }
    setLines(leftView, leftLines, leftRows, new ThreeWayDiffPainter(true, new DiffBlockList(leftBlocks), colors));
    setLines(rightView, rightLines, rightRows, new ThreeWayDiffPainter(false, new DiffBlockList(rightBlocks), colors));
    final List<String> result = lines(document.getText());
    setLines(centerView, result, Collections.nCopies(result.size(), null), centerView.getColorScheme());
    leftView.setEditable(false);
    rightView.setEditable(false);
    mergeOriginal = centerView.getTextWidget().getText();
    changed();
    show();
  }

  private void addButton(@NotNull ActionBase<?> action, @NotNull String name, @NotNull ButtonPosition position) {
    action.setName(name);
    buttons.addButton(action, position);
    view.addListener(action::onChanged);
  }

  private void addMode(@NotNull Menu menu, @NotNull ThreeWayLayoutMode mode, @NotNull String name) {
    final ThreeWayAutoSelectAction action = new ThreeWayAutoSelectAction(mode, view);
    action.setName(name);
    MenuItemUtils.add(action, menu);
  }

  private NavigableView createPane(Composite parent, String label, boolean leftSide) {
    final NavigableView pane = new NavigableView(parent, new ThreeWayDiffPainter(leftSide, new DiffBlockList(Collections.emptyList()), colors),
        new KeyboardSettings()) {
    };
    pane.setLabel(label);
    return pane;
  }

  /**
   * The gutter between a side and the result: an arrow at each conflict of the result; a click on
   * it takes that side of the conflict into the result.
   */
  private Gutter createGutter(Composite parent, final boolean left) {
    final Gutter gutter = new Gutter(parent) {
      public void measure() {
      }

      public int getWidth() {
        return getSize().x;
      }

      protected void paint(PaintEvent event) {
        for (int[] conflict : conflicts) {
          event.gc.drawString(left ? "\u00bb" : "\u00ab", getWidth() / 2 - 4, centerView.getLinePixel(conflict[0]), true);
        }
      }
    };
    gutter.addListener(SWT.MouseDown, event -> {
      final int line = centerView.getLineIndexAtPixel(event.y);
      for (int[] conflict : conflicts) {
        if (conflict[0] <= line && line <= conflict[2]) {
          new ApplyChangeAction(view, side(conflict, left), monitor).performWithoutEvent();
          return;
        }
      }
    });
    return gutter;
  }

  /**
   * The conflict replaced by the lines of one side: left between the start marker and the
   * separator, right between the separator and the end marker.
   */
  @NotNull
  private ChangeRange side(@NotNull int[] conflict, boolean left) {
    final StringBuilder text = new StringBuilder();
    for (int i = (left ? conflict[0] : conflict[1]) + 1; i < (left ? conflict[1] : conflict[2]); i++) {
      text.append(centerView.getTextWidget().getLine(i)).append('\n');
    }
    return new ChangeRange(conflict[0], conflict[2] + 1, text.toString());
  }

  private static void setLines(NavigableView pane, List<String> lines, List<Object> rows, ColorProvider painter) {
    pane.colorScheme = painter;
    pane.setLines(lines, rows);
    pane.getGutter().measure();
    pane.setGutterWidth(pane.getGutter().getWidth());
  }

  private static void addRows(List<Object> rows, LineRange range, DiffBlock segment, List<DiffBlock> blocks) {
    for (int i = range.start; i <= range.end; i++) {
      rows.set(i, new ThreeWayBlock(segment));
    }
    blocks.add(segment);
  }

  private static List<String> lines(String text) {
    return Arrays.asList(text.split("\r\n|\r|\n", -1));
  }

  /**
   * Finds the conflicts from a start marker through the separator to the end marker, and paints
   * their lines in the result.
   */
  private void markConflicts() {
    final Workspace markers = context.getMarkers();
    final StyledText text = centerView.getTextWidget();
    conflicts.clear();
    int start = -1;
    int separator = -1;
    for (int i = 0; i < text.getLineCount(); i++) {
      final String line = text.getLine(i);
      if (markers.isStartMarker(line)) {
        start = i;
      } else if (start >= 0 && markers.isSeparator(line)) {
        separator = i;
      } else if (start >= 0 && separator > start && markers.isEndMarker(line)) {
        conflicts.add(new int[] {start, separator, i});
        start = -1;
      }
    }

    final List<DiffBlock> blocks = new ArrayList<DiffBlock>();
    Collections.fill(centerView.lineObjects, null);
    for (int[] conflict : conflicts) {
      final ThreeWayDiffBlock block = new ThreeWayDiffBlock(model, DiffKind.CONFLICT);
      blocks.add(block);
      for (int i = conflict[0]; i <= conflict[2]; i++) {
        centerView.lineObjects.set(i, new ThreeWayBlock(block));
      }
    }
    centerView.colorScheme = new ThreeWayDiffPainter(false, new DiffBlockList(blocks), colors);
    centerView.refreshRows(false);
  }

  /**
   * The result, the caret or the scrolling changed: the actions and the gutters are updated.
   * Undo and redo call it again once the undo history holds the step.
   */
  private void changed() {
    for (OperationListener listener : new ArrayList<OperationListener>(listeners)) {
      listener.onChanged();
    }
    leftGutter.redraw();
    rightGutter.redraw();
  }

  /**
   * The runs of lines where the side differs from the base, along their longest common
   * subsequence of lines.
   */
  private List<DiffHunk> hunks(List<String> base, List<String> side) {
    final CompareOptions options = context.getOptions();
    final LineMatcher matcher = new LineMatcher(options.isIgnoreWhitespace(), options.isIgnoreLineEndings(), options.isIgnoreCase());
    final int[][] common = new int[base.size() + 1][side.size() + 1];
    for (int i = base.size() - 1; i >= 0; i--) {
      for (int j = side.size() - 1; j >= 0; j--) {
        common[i][j] = matcher.matches(base.get(i), side.get(j)) ? common[i + 1][j + 1] + 1 : Math.max(common[i + 1][j], common[i][j + 1]);
      }
    }

    final List<DiffHunk> hunks = new ArrayList<DiffHunk>();
    int i = 0;
    int j = 0;
    while (i < base.size() || j < side.size()) {
      final int baseStart = i;
      final int start = j;
      while (i < base.size() && j < side.size() ? !matcher.matches(base.get(i), side.get(j)) : i < base.size() || j < side.size()) {
        if (j < side.size() && (i == base.size() || common[i][j + 1] >= common[i + 1][j])) {
          j++;
        } else {
          i++;
        }
      }
      if (i > baseStart || j > start) {
        hunks.add(new DiffHunk(start, j - 1, baseStart, i - 1));
      }
      if (i < base.size() && j < side.size()) {
        i++;
        j++;
      }
    }
    return hunks;
  }

  /**
   * The conflict after the caret line when forward is true, otherwise the one before it; null
   * for none.
   */
  private int[] conflictNear(boolean forward) {
    final int caret = centerView.getCaretLine();
    int[] found = null;
    for (int[] conflict : conflicts) {
      if (forward ? conflict[0] > caret && found == null : conflict[2] < caret) {
        found = conflict;
      }
    }
    return found;
  }

  private String read(File file) {
    final String encoding = context.getEncodingSettings().getEncoding();
    try {
      final Reader reader = new InputStreamReader(new FileInputStream(file), encoding != null ? Charset.forName(encoding) : Charset.defaultCharset());
      try {
        final StringWriter text = new StringWriter();
        reader.transferTo(text);
        return text.toString();
      } finally {
        reader.close();
      }
    } catch (IOException e) {
      LOG.warn("Could not read " + file + ": " + e.getLocalizedMessage());
      ErrorReporter.showError("Conflict Solver", e, false, monitor);
      return "";
    }
  }

  /**
   * Writes the result to the output; false when that failed.
   */
  private boolean save() {
    if (!BinaryCompareTask.write(output, sink.getLineSeparator(), centerView.getTextWidget(), "Conflict Solver", monitor)) {
      return false;
    }
    mergeOriginal = centerView.getTextWidget().getText();
    changed();
    return true;
  }

  /**
   * Writes a changed result and asks the exit handler; false keeps the window open.
   */
  private boolean finish() {
    if (output != null && !centerView.isDisposed() && view.canComplete() && !save()) {
      return false;
    }

    // No status reported yet counts as still in conflict, so the exit handler asks.
    final StatusInfo status = context.getStatus().getStatusInfo();
    final boolean wasResolved = status != null && status.getCode() != FileStatus.CONFLICT;
    return context.getExitHandler().confirm(wasResolved, monitor);
  }

  /**
   * The three-way merge view of the window; the panes it lays out are the window's.
   */
  private final class View extends ThreeWayMergeView implements ThreeWayMergeContext, OperationModel {
    View(@NotNull Composite parent, @NotNull ThreeWayLayoutMode mode) {
      super(parent, mode, false);
    }

    protected Control createLeftControl(@NotNull Composite parent) {
      return leftView = createPane(parent, "Left", true);
    }

    protected Control createMergedControl(@NotNull Composite parent) {
      return leftGutter = createGutter(parent, true);
    }

    protected Control createRightControl(@NotNull Composite parent) {
      return centerView = createPane(parent, "Merge Result", false);
    }

    protected Control createBottomControl(@NotNull Composite parent) {
      return rightGutter = createGutter(parent, false);
    }

    protected Control createExtraControl(@NotNull Composite parent) {
      return rightView = createPane(parent, "Right", false);
    }

    protected int getHorizontalIndent() {
      return 0;
    }

    public boolean canNavigate(boolean forward) {
      return conflictNear(forward) != null;
    }

    public void navigate(boolean forward) {
      centerView.selectLine(conflictNear(forward)[0]);
    }

    public boolean canTakeLeft() {
      return !leftView.getTextWidget().getText().equals(centerView.getTextWidget().getText());
    }

    public boolean canTakeRight() {
      return !rightView.getTextWidget().getText().equals(centerView.getTextWidget().getText());
    }

    public void takeLeft() {
      ChangeApplier.apply(centerView, new ChangeRange(0, centerView.getRowCount(), leftView.getTextWidget().getText()), monitor);
    }

    public void takeRight() {
      ChangeApplier.apply(centerView, new ChangeRange(0, centerView.getRowCount(), rightView.getTextWidget().getText()), monitor);
    }

    public boolean canUndo() {
      return centerView.canUndo();
    }

    public boolean canRedo() {
      return centerView.canRedo();
    }

    public boolean canComplete() {
      return !centerView.getTextWidget().getText().equals(mergeOriginal);
    }

    public void undo() {
      centerView.undo();
      MergeTask.this.changed();
    }

    public void redo() {
      centerView.redo();
      MergeTask.this.changed();
    }

    public void complete() {
      save();
    }

    public void addListener(@NotNull OperationListener listener) {
      listeners.add(listener);
    }

    @NotNull
    public StyledTextView getDocument() {
      return centerView;
    }
  }

  /**
   * The colors of the panes: light fills of the added, removed, changed and conflicting blocks,
   * darker lines at their edges; the list colors for text that takes edits, the widget colors
   * for the rest and the line numbers.
   */
  private static final class PaneColors implements DiffColors {
    private static final int[][] RGB = {{220, 255, 220}, {255, 230, 210}, {220, 232, 255}, {255, 210, 210},
        {90, 180, 90}, {210, 140, 90}, {110, 140, 220}, {220, 80, 80}};
    private final Display display;
    private final Color[] colors = new Color[RGB.length];

    PaneColors(@NotNull Display display) {
      this.display = display;
      for (int i = 0; i < RGB.length; i++) {
        colors[i] = new Color(display, RGB[i][0], RGB[i][1], RGB[i][2]);
      }
    }

    void dispose() {
      for (Color color : colors) {
        color.dispose();
      }
    }

    public Color getNormalColor() {
      return display.getSystemColor(SWT.COLOR_LIST_BACKGROUND);
    }

    public Color getSelectedColor() {
      return display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
    }

    public Color getFocusedColor() {
      return display.getSystemColor(SWT.COLOR_LIST_BACKGROUND);
    }

    public Color getUnfocusedColor() {
      return display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
    }

    public Color getAddedColor() {
      return colors[0];
    }

    public Color getRemovedColor() {
      return colors[1];
    }

    public Color getModifiedColor() {
      return colors[2];
    }

    public Color getConflictColor() {
      return colors[3];
    }

    public Color getAddedLineColor() {
      return colors[4];
    }

    public Color getRemovedLineColor() {
      return colors[5];
    }

    public Color getModifiedLineColor() {
      return colors[6];
    }

    public Color getConflictLineColor() {
      return colors[7];
    }
  }
}
