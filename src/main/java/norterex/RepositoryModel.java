package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The live model of one open repository: its configuration and its executor.
 */
public interface RepositoryModel extends RootModelHolder, RebasePreparation {
  /**
   * The executor that runs this repository's tasks.
   */
  @NotNull
  DetailsSettings getRepository();

  @NotNull
  RepositoryConfig getConfig();

  /**
   * The log source that keeps the branch selection: with shared the one all callers share,
   * otherwise a new one.
   */
  @NotNull
  LogSource loadBranchData(boolean shared, @NotNull ProgressMonitor monitor);

  /**
   * Holds the toggle shared by the log pages of this repository.
   */
  @NotNull
  ToggleHolder getRootModel();
}
