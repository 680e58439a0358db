/*
 * Something that reports its enabled and focus state and accepts focus listeners.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface FocusTarget {
  boolean isEnabled();

  void addFocusListener(@NotNull FocusChangeListener changeListener);

  boolean hasFocus();
}
