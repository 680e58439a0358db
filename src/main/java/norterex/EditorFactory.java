/*
 * Static helpers that open a file chooser through FileChooser and return the resulting
 * FileResolver. Each helper throws IllegalStateException when the chooser returns null.
 */
package norterex;

public final class EditorFactory
{
  public static FileResolver openFileChooser(NamedItem title, FileChecker filter, String path)
  {
    FileResolver source = FileChooser.openDialog(path, title, filter);
    if (source == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return source;
  }

  public static FileResolver saveFileChooser(NamedItem title, FileChecker filter, Tagged currentPath, String path)
  {
    FileResolver source = FileChooser.saveDialog(path, title, filter);
    if (source == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return source;
  }
}
