package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A repository (or submodule) as shown in the project tree. Methods with a root flag return, when
 * it is true, the data of the root repository the view belongs to, otherwise the view's own.
 */
public interface RepositoryView {
  @NotNull String getName();

  @NotNull FilePath getPath();

  boolean isOpen();

  /** Where the view's repository stands: a root, a submodule, missing or failed. */
  ResultType getRepositoryLocation();

  @NotNull GitRepository getRepository();

  RepoNode getNode(boolean root);

  RepositoryItem getItem(boolean root);

  RepoInfo getRepoInfo(boolean root);

  /** What is selected in the view. */
  @NotNull SelectionInfo getSelectionInfo();

  /**
   * The repository holding the view's directory and the directory's path inside it.
   */
  @NotNull FileSource getRelativeLocation(boolean root);
}
