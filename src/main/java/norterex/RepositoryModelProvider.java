package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Hands out the live model of a repository.
 */
public interface RepositoryModelProvider {

  @NotNull
  RepositoryModel createRepositoryModel(@NotNull RepositoryPath repository);
}
