package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the commit graph model for a repository.
 */
public interface GraphModelProvider {

  @NotNull
  GraphModel createGraphModel(@NotNull RepositoryPath repository);
}
