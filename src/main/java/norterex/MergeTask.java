package norterex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * The built-in conflict solver window: the left and right sides with the lines they changed
 * against the base marked, and the editable merge result with its conflict blocks marked, laid
 * out in the stored layout mode. When the window closes, a changed result is written to the
 * output and the exit handler is asked; its refusal keeps the window open.
 */
final class MergeTask extends TopLevelWindow {
  private static final Log LOG = LogFactory.getLog("sg.compare");

  @NotNull
  private final MergeContext context;
  @NotNull
  private final LayoutSettings layout;
  @NotNull
  private final ProgressMonitor monitor;
  private StyledText leftText;
  private StyledText mergeText;
  private StyledText rightText;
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

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite parent) {
    final ThreeWayLayoutMode mode = layout.getLayout();
    if (mode == ThreeWayLayoutMode.LEFT_RIGHT_MERGE) {
      final SashForm vertical = new SashForm(parent, SWT.VERTICAL);
      final SashForm horizontal = new SashForm(vertical, SWT.HORIZONTAL);
      leftText = createPane(horizontal, "Left", false);
      rightText = createPane(horizontal, "Right", false);
      mergeText = createPane(vertical, "Merge Result", true);
      return vertical;
    }

    final SashForm sash = new SashForm(parent, SWT.HORIZONTAL);
    if (mode != ThreeWayLayoutMode.MERGE_RIGHT) {
      leftText = createPane(sash, "Left", false);
    }
    mergeText = createPane(sash, "Merge Result", true);
    if (mode != ThreeWayLayoutMode.LEFT_MERGE) {
      rightText = createPane(sash, "Right", false);
    }
    return sash;
  }

  @Override
  protected void initShell(Shell shell) {
    shell.addListener(SWT.Close, new Listener() {
      public void handleEvent(Event event) {
        event.doit = finish();
      }
    });
  }

  /**
   * Fills the panes and shows the window. The sides come in the order base, left, right.
   */
  public void run(@NotNull MergeDocument document, @NotNull File base, @NotNull File left, @NotNull File right, @NotNull FileTypeInfo output,
                  @NotNull LineSeparatorProvider sink) {
    this.output = output;
    this.sink = sink;

    final String baseContent = read(base);
    mergeOriginal = document.getText();
    mergeText.setText(mergeOriginal);
    markConflicts();
    if (leftText != null) {
      leftText.setText(read(left));
      markChanges(baseContent, leftText);
    }
    if (rightText != null) {
      rightText.setText(read(right));
      markChanges(baseContent, rightText);
    }
    show();
  }

  private StyledText createPane(Composite parent, String title, boolean editable) {
    final Composite pane = new Composite(parent, SWT.NONE);
    final GridLayout gridLayout = new GridLayout(1, false);
    gridLayout.marginWidth = 0;
    gridLayout.marginHeight = 0;
    pane.setLayout(gridLayout);

    final Label label = new Label(pane, SWT.NONE);
    label.setText(title);
    label.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

    final StyledText text = new StyledText(pane, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
    text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    text.setEditable(editable);
    if (editable) {
      text.addListener(SWT.Modify, new Listener() {
        public void handleEvent(Event event) {
          markConflicts();
        }
      });
    }
    return text;
  }

  /**
   * Marks the lines from a conflict start marker to its end marker, both included.
   */
  private void markConflicts() {
    final Workspace markers = context.getMarkers();
    final Color conflict = mergeText.getDisplay().getSystemColor(SWT.COLOR_YELLOW);
    final int count = mergeText.getLineCount();
    mergeText.setLineBackground(0, count, null);
    int start = -1;
    for (int i = 0; i < count; i++) {
      final String line = mergeText.getLine(i);
      if (markers.isStartMarker(line)) {
        start = i;
      } else if (start >= 0 && markers.isEndMarker(line)) {
        mergeText.setLineBackground(start, i - start + 1, conflict);
        start = -1;
      }
    }
  }

  /**
   * Marks the lines of the side outside the longest common subsequence with the base's lines.
   */
  private void markChanges(String baseContent, StyledText side) {
    final String[] a = baseContent.split("\r\n|\r|\n", -1);
    final String[] b = new String[side.getLineCount()];
    for (int i = 0; i < b.length; i++) {
      b[i] = side.getLine(i);
    }
    final int[][] common = new int[a.length + 1][b.length + 1];
    for (int i = a.length - 1; i >= 0; i--) {
      for (int j = b.length - 1; j >= 0; j--) {
        common[i][j] = same(a[i], b[j]) ? common[i + 1][j + 1] + 1 : Math.max(common[i + 1][j], common[i][j + 1]);
      }
    }

    final Color changed = side.getDisplay().getSystemColor(SWT.COLOR_YELLOW);
    int i = 0;
    int j = 0;
    while (j < b.length) {
      if (i < a.length && same(a[i], b[j])) {
        i++;
        j++;
      } else if (i < a.length && common[i + 1][j] >= common[i][j + 1]) {
        i++;
      } else {
        side.setLineBackground(j++, 1, changed);
      }
    }
  }

  private boolean same(String a, String b) {
    final CompareOptions options = context.getOptions();
    if (options.isIgnoreLineEndings()) {
      a = a.replace("\r", "");
      b = b.replace("\r", "");
    }
    if (options.isIgnoreWhitespace()) {
      a = a.replaceAll("\\s+", "");
      b = b.replaceAll("\\s+", "");
    }
    return options.isIgnoreCase() ? a.equalsIgnoreCase(b) : a.equals(b);
  }

  private String read(File file) {
    final String encoding = context.getEncodingSettings().getEncoding();
    try {
      final Reader reader = new InputStreamReader(new FileInputStream(file), encoding != null ? Charset.forName(encoding) : Charset.defaultCharset());
      try {
        final StringBuilder text = new StringBuilder();
        final char[] buffer = new char[8192];
        int count;
        while ((count = reader.read(buffer)) != -1) {
          text.append(buffer, 0, count);
        }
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
   * Writes a changed result and asks the exit handler; false keeps the window open.
   */
  private boolean finish() {
    if (output != null && !mergeText.isDisposed() && !mergeText.getText().equals(mergeOriginal)) {
      final List<String> lines = new ArrayList<String>();
      for (int i = 0; i < mergeText.getLineCount(); i++) {
        lines.add(mergeText.getLine(i));
      }
      final LineSeparator separator = sink.getLineSeparator();
      try {
        output.write(new OutputTarget() {
          public void writeTo(@NotNull Writer writer, @NotNull LineSeparator lineSeparator) throws IOException {
            for (int i = 0; i < lines.size(); i++) {
              if (i > 0) {
                lineSeparator.writeTo(writer);
              }
              writer.write(lines.get(i));
            }
          }
        }, separator != null ? separator : LineSeparator.SYSTEM);
        mergeOriginal = mergeText.getText();
      } catch (IOException e) {
        ErrorReporter.showError("Conflict Solver", e, false, monitor);
        return false;
      }
    }

    // No status reported yet counts as still in conflict, so the exit handler asks.
    final StatusInfo status = context.getStatus().getStatusInfo();
    final boolean wasResolved = status != null && status.getCode() != FileStatus.CONFLICT;
    return context.getExitHandler().confirm(wasResolved, monitor);
  }
}
