package norterex;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What is selected in a project window: the repository view the selection lies in, and the kinds
 * (file, directory, link) of the selected entries.
 */
public interface Selection {

  /**
   * The view the selection belongs to; null when nothing in a repository view is selected.
   */
  @Nullable
  RepositoryView getView();

  /**
   * True when entries are selected and every one is of one of the given kinds.
   */
  boolean containsOnly(@NotNull Collection<FileKind> kinds);
}
