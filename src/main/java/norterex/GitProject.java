package norterex;

import java.io.File;
import java.util.Set;

import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A Git project as the refresh code sees it: a root directory whose files are addressed by
 * project-relative paths.
 */
public interface GitProject {
  @NotNull
  File getRootDirectory();

  /**
   * The file of the project-relative path.
   */
  @NotNull
  File getFile(@NotNull FilePath path);

  /**
   * The file system access used to recognize work trees.
   */
  @NotNull
  FS getFs();

  /**
   * Refreshes the whole project.
   */
  void refreshAll(@NotNull RepositoryFilter monitor);

  /**
   * Refreshes the project-relative paths. The repositories are opened through statusSource when
   * one is given.
   */
  void refresh(@NotNull Set<FilePath> paths, @NotNull RefreshOptions options, @NotNull EnabledCheck statusMode,
               @NotNull RefreshCallback callback, @Nullable RepositoryFilter statusSource) throws RefreshException;

  /**
   * Walks the tree below the project-relative path.
   */
  void visit(@NotNull FilePath path, @NotNull IndexChangeVisitor visitor);
}
