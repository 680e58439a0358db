package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The file entries of a revision, to be picked by their status.
 */
public interface RevisionLog {

  /**
   * The RevisionFile entries whose status the filter accepts, in log order.
   */
  @NotNull
  List matching(@NotNull EntryMatcher filter);
}
