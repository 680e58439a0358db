package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Told by an operation which part of a repository it changed, so the views showing it can be
 * refreshed.
 */
public interface RefreshTarget {
  void onCommitSelected(@NotNull FileSource source, @NotNull Phase phase, boolean recursive);
}
