/*
 * Text field with a browse button for picking a file. browse focuses the field, turns the current
 * text into a File, or null when there is no value, and asks the subclass's resolveFile to choose
 * one. It then writes the chosen absolute path back and fires a change notification. getFile reads
 * the text as a File, made absolute only when the editor was built with absolute set.
 */
package norterex;

import java.io.File;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public abstract class FileChooserEditor extends BrowseField
{
  private final ProgressMonitor fileFilter;
  private final boolean absolute;

  protected FileChooserEditor(String labelText, ProgressMonitor filter, boolean absolute, Composite parent)
  {
    super(labelText, Icons.browseIcon(), Messages.browseLabel(), parent);
    if (filter == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }

    if (parent == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }

    this.fileFilter = filter;
    this.absolute = absolute;
  }

  @Override
  protected final void browse()
  {
    focus();
    String currentValue = getValueOrNull();
    File file = resolveFile((currentValue != null) ? new File(currentValue) : null, this.fileFilter);
    // When resolveFile returns null, the text is kept and no listener is notified.
    if (file == null) {
      return;
    }

    setText(file.getAbsolutePath());
    notifyChanged();
  }

  protected abstract File resolveFile(File file, ProgressMonitor filter);

  @Override
  protected Text createTextWidget(Composite parent)
  {
    Text text = super.createTextWidget(parent);
    ControlFinder.setWidthInChars(30, text);
    if (text == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return text;
  }

  public final File getFile()
  {
    String val = getValueOrNull();
    if (val == null) {
      return null;
    }
    File file = new File(val);
    // For example, the text "data/a.txt" yields that relative file when absolute is false, or the
    // same path resolved against the working directory when it is true.
    return this.absolute ? file.getAbsoluteFile() : file;
  }

  public final void setFile(File file)
  {
    // getPath stores a relative file exactly as given; only browse writes absolute paths.
    setText((file != null) ? file.getPath() : null);
  }
}
