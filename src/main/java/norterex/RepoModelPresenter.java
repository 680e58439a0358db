package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the models of each repository a log window shows.
 */
public interface RepoModelPresenter {

  @NotNull
  RepoModels forRepository(@NotNull RepositoryPath repository);
}
