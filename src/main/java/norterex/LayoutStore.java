package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the text of a window's dock layout between sessions.
 */
public interface LayoutStore {

  /**
   * The stored text, or null when none has been stored.
   */
  @Nullable
  String load();

  void save(@NotNull String text);
}
