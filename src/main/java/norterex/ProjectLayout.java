package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stored layout of a project window, kept as text like the dock layouts of the log windows;
 * null while none is stored.
 */
final class ProjectLayout implements ProjectLayoutView {
  @Nullable
  private String layout;

  /**
   * The window's named layouts share the one stored text, one "name=layout" line each.
   */
  @Nullable
  public String loadLayout(@NotNull String name) {
    if (layout == null) {
      return null;
    }
    String[] lines = layout.split("\n");
    for (int i = 0; i < lines.length; i++) {
      if (lines[i].startsWith(name + "=")) {
        return lines[i].substring(name.length() + 1);
      }
    }
    return null;
  }

  public void storeLayout(@NotNull String name, @NotNull String text) {
    StringBuilder builder = new StringBuilder(name).append('=').append(text);
    if (layout != null) {
      String[] lines = layout.split("\n");
      for (int i = 0; i < lines.length; i++) {
        if (lines[i].length() > 0 && !lines[i].startsWith(name + "=")) {
          builder.append('\n').append(lines[i]);
        }
      }
    }
    layout = builder.toString();
  }

  public void save(@NotNull String name, @NotNull StateWriter writer) {
    writer.writeString(name, layout);
  }

  public void load(@NotNull String name, @NotNull StateReader reader) throws StateException {
    layout = reader.readString(name, layout);
  }
}
