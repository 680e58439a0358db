package norterex;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What is selected in a project window: the repository view the selection lies in, and the kinds
 * of the selected entries.
 */
public interface Selection {

  /**
   * The view the selection belongs to; null when nothing in a repository view is selected.
   */
  @Nullable
  RepositoryView getView();

  /**
   * True when every selected entry has one of the given types.
   */
  boolean containsOnly(@NotNull Collection<ResultType> types);
}
