package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Opens connections to repositories. The caller closes each connection it opens.
 */
public interface RepositoryFilter {

  @NotNull
  RepoConnection open(@NotNull RepositoryPath repository);
}
