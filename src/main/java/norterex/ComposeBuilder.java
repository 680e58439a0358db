package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Builds one part of a window, such as a section's control or a shell's menu bar, inside the given
 * parent.
 */
public interface ComposeBuilder<P, C> {

  @NotNull
  C create(@NotNull P parent);
}
