package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the texts of a window's named split layouts between sessions.
 */
public interface SplitLayoutHost {

  /**
   * The text stored under the name, or null when none has been stored.
   */
  @Nullable
  String loadLayout(@NotNull String name);

  void storeLayout(@NotNull String name, @NotNull String text);
}
