package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Shows each file's name; rows must be FileEntry objects.
 */
final class ColumnRenderer1 extends ColumnRenderer {

  ColumnRenderer1() {
    super("Name");
  }

  public String getName(@NotNull FileEntry item) {
    return item.getFile().getName();
  }

  @Override
  public String getText(Object o) {
    return getName((FileEntry) o);
  }
}
