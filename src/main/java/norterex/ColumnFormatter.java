package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Turns a table row into the object the shared columns format, for example the commit behind a
 * branch row.
 */
public interface ColumnFormatter<F, T> {
  T convert(@NotNull F row);
}
