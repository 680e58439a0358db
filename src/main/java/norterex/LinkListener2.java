package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Handles the links of a link text widget.
 */
public interface LinkListener2 {

  /**
   * The link was activated.
   */
  void handleLink(@NotNull String link);

  /**
   * A text describing the link, or null if the link is not handled here.
   */
  @Nullable
  String describeLink(@NotNull String link);
}
