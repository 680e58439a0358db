package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The live model of one open repository: its configuration and its executor.
 */
public interface RepositoryModel {
  /**
   * The executor that runs this repository's tasks.
   */
  @NotNull
  DetailsSettings getRepository();

  @NotNull
  RepositoryConfig getConfig();
}
