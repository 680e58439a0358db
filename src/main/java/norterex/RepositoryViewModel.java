package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What a log window's view of its repository needs from the services: the color scheme of the
 * graph.
 */
public interface RepositoryViewModel {

  @NotNull
  ColorPalette getColors();

  /**
   * Hands out the models per repository.
   */
  @NotNull
  RepoModelPresenter getPresenter();

  /**
   * The log sources of the log windows.
   */
  @NotNull
  LogSourceFactory getLogSources();

  /**
   * Holds the table columns the log windows show.
   */
  RepositoryAccess getCommandFactory();
}
