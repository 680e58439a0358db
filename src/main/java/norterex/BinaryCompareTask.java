/*
 * Shows two files side by side, marks the lines that differ and writes back edited sides when the
 * window closes. createContent reads each input into an original string, builds one StyledText per
 * side from it and runs markDifferences over both texts' lines, comparing them with same under the
 * CompareOptions. onClose hands each side to save, which writes through the static write only when
 * the side has a write target, its widget is not disposed and its text no longer equals the
 * original.
 */
package norterex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The built-in file compare window: both texts side by side, the lines that differ marked. A side
 * with a write target is editable when the window allows editing; its changed text is written
 * back when the window closes.
 */
class BinaryCompareTask extends TopLevelWindow {
  private static final Log LOG = LogFactory.getLog("sg.compare");

  @NotNull
  private final CompareInput left;
  @NotNull
  private final CompareInput right;
  @NotNull
  private final ProgressMonitor monitor;
  private final boolean editable;
  @Nullable
  private final String encoding;
  @NotNull
  private final CompareOptions options;
  @NotNull
  private final MergeResultHandler documents;
  private StyledText leftText;
  private StyledText rightText;
  /**
   * The texts as read, kept so save can skip a side whose text was not edited.
   */
  private String leftOriginal;
  private String rightOriginal;

  BinaryCompareTask(@NotNull ParentShell parentShell, @NotNull String title, @NotNull CompareInput left, @NotNull CompareInput right,
                    @NotNull ProgressMonitor monitor, boolean editable, @Nullable String encoding, @NotNull CompareSettings compareSettings,
                    @NotNull CompareOptions options, @NotNull TempFileManager tempFiles, @NotNull MergeResultHandler documents,
                    @NotNull FileCompareTask settings, @NotNull UserSettings userSettings) {
    super(parentShell);
    this.left = left;
    this.right = right;
    this.monitor = monitor;
    this.editable = editable;
    this.encoding = encoding;
    this.options = options;
    this.documents = documents;
    setTitle(title);
  }

  public final void start() {
    initialize();
    show();
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite parent) {
    final SashForm sash = new SashForm(parent, SWT.HORIZONTAL);
    // Both originals are read before the sides are built, since createSide shows them and save
    // later compares against them.
    leftOriginal = read(left);
    rightOriginal = read(right);
    leftText = createSide(sash, left, leftOriginal);
    rightText = createSide(sash, right, rightOriginal);
    markDifferences();
    return sash;
  }

  @Override
  protected void onClose(@NotNull Shell shell) {
    save(left, leftText, leftOriginal);
    save(right, rightText, rightOriginal);
  }

  private StyledText createSide(Composite parent, CompareInput input, String text) {
    final Composite side = new Composite(parent, SWT.NONE);
    final GridLayout layout = new GridLayout(1, false);
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    side.setLayout(layout);

    final Label title = new Label(side, SWT.NONE);
    title.setText(input.getTitle());
    title.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

    final StyledText styledText = new StyledText(side, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
    styledText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    styledText.setText(text);
    // Only a side with a write target can be edited, the same target save needs to write the
    // changes back.
    styledText.setEditable(editable && input.getFileTypeInfo() != null);
    return styledText;
  }

  /**
   * Marks the lines outside the longest common subsequence of both sides' lines.
   */
  private void markDifferences() {
    final String[] a = lines(leftText);
    final String[] b = lines(rightText);
    // common[i][j] is the length of the longest common subsequence of a[i..] and b[j..]; the extra
    // zero row and column end the recursion. Example: a = {x, y}, b = {y} gives common[0][1] = 0,
    // common[1][0] = 1, so common[0][0] = 1.
    final int[][] common = new int[a.length + 1][b.length + 1];
    for (int i = a.length - 1; i >= 0; i--) {
      for (int j = b.length - 1; j >= 0; j--) {
        common[i][j] = same(a[i], b[j]) ? common[i + 1][j + 1] + 1 : Math.max(common[i + 1][j], common[i][j + 1]);
      }
    }

    final Color changed = leftText.getDisplay().getSystemColor(SWT.COLOR_YELLOW);
    int i = 0;
    int j = 0;
    while (i < a.length || j < b.length) {
      if (i < a.length && j < b.length && same(a[i], b[j])) {
        i++;
        j++;
      } else if (j >= b.length || (i < a.length && common[i + 1][j] >= common[i][j + 1])) {
        leftText.setLineBackground(i++, 1, changed);
      } else {
        rightText.setLineBackground(j++, 1, changed);
      }
    }
  }

  private boolean same(String a, String b) {
    // Carriage returns are dropped before whitespace, and whitespace removal strips every run, so
    // "a b" and "ab" count as the same line.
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

  private static String[] lines(StyledText text) {
    final String[] lines = new String[text.getLineCount()];
    for (int i = 0; i < lines.length; i++) {
      lines[i] = text.getLine(i);
    }
    return lines;
  }

  /**
   * The side's text, read with the document registered for its file or else the encoding.
   */
  private String read(CompareInput input) {
    final File file = input.getFile();
    try {
      final InputStream in = new FileInputStream(file);
      final Reader reader;
      // The stream is closed here only when the reader could not be created; once it exists,
      // closing the reader in the finally below is expected to close the stream with it.
      try {
        final Identifiable document = documents.getDocument(file);
        // A document registered for the file decodes it; otherwise the given encoding is used, or
        // the platform default when none was given.
        reader = document != null ? document.openReader(in)
            : new InputStreamReader(in, encoding != null ? Charset.forName(encoding) : Charset.defaultCharset());
      } catch (Throwable t) {
        in.close();
        throw t;
      }
      try {
        final StringWriter text = new StringWriter();
        reader.transferTo(text);
        return text.toString();
      } finally {
        reader.close();
      }
    } catch (IOException e) {
      LOG.warn("Could not read " + file + ": " + e.getLocalizedMessage());
      ErrorReporter.showError("File Compare", e, false, monitor);
      return "";
    }
  }

  private void save(CompareInput input, final StyledText text, String original) {
    final FileTypeInfo target = input.getFileTypeInfo();
    if (target == null || text.isDisposed() || text.getText().equals(original)) {
      return;
    }

    write(target, target.getSink().getLineSeparator(), text, "File Compare", monitor);
  }

  /**
   * Writes the lines of the text to the target, separated by the sink's line separator (the
   * system's when it has none); false when writing failed, which an error titled title tells.
   */
  static boolean write(@NotNull FileTypeInfo target, @Nullable LineSeparator sink, @NotNull StyledText text, @NotNull String title,
                       @NotNull ProgressMonitor monitor) {
    // Lines are written with the separator only between them, so lines "a", "b" give "a",
    // separator, "b"; a text ending in a line break yields an empty last line and so keeps its
    // final separator.
    final String[] lines = lines(text);
    try {
      target.write(new OutputTarget() {
        public void writeTo(@NotNull Writer writer, @NotNull LineSeparator separator) throws IOException {
          for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
              separator.writeTo(writer);
            }
            writer.write(lines[i]);
          }
        }
      }, sink != null ? sink : LineSeparator.SYSTEM);
      return true;
    } catch (IOException e) {
      ErrorReporter.showError(title, e, false, monitor);
      return false;
    }
  }
}
