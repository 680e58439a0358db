/*
 * Receives focus gains, and focus changes flagged as gained or lost, for each target.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface FocusChangeListener {
  void onFocusGained(@NotNull FocusTarget target);

  void onFocusChanged(@NotNull FocusTarget target, boolean gained);
}
