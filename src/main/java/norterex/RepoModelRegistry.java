/*
 * Caches one RepoModels per repository directory: the first forRepository call for a directory
 * builds a RepositoryModels from a new OpenRepositoryModel and CommitGraphModel, and later calls
 * return that same instance.
 */
package norterex;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the models of each repository the log windows show, one set per repository directory,
 * created on first use.
 */
final class RepoModelRegistry implements RepoModelPresenter {

  private final OperationRunner services;
  private final DetailsSettings executor;
  /**
   * Keyed by directory, so different RepositoryPath objects for one directory share a set.
   */
  private final Map<File, RepoModels> models = new HashMap<File, RepoModels>();

  RepoModelRegistry(@NotNull OperationRunner services, @NotNull DetailsSettings executor) {
    this.services = services;
    this.executor = executor;
  }

  /**
   * Synchronized, so concurrent first calls cannot create two sets.
   */
  @NotNull
  public synchronized RepoModels forRepository(@NotNull RepositoryPath repository) {
    if (repository == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    RepoModels ret = models.get(repository.getDirectory());
    if (ret == null) {
      ret = new RepositoryModels(new OpenRepositoryModel(repository, services, executor), new CommitGraphModel());
      models.put(repository.getDirectory(), ret);
    }
    return ret;
  }
}
