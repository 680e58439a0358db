package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Turns a filter text into the pattern that rows are matched against.
 */
public interface SearchIndex {

  @NotNull
  FilterPattern getPattern(@NotNull String pattern);
}
