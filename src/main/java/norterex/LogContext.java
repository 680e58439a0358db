/*
 * Gives the toolbar's table-columns action the log settings kept for a repository root and the
 * application's root view, looked up again on each call.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class LogContext
  implements LogSourceProvider
{
  private final AppContext2 context;

  public LogContext(AppContext2 context)
  {
    this.context = context;
  }

  @NotNull
  public LogSource getLogSource(@NotNull RepositoryPath repoDirectory)
  {
    LogSource source = context.getTagService().getRootSettings(repoDirectory).getLogSettings();

    return source;
  }

  @NotNull
  public RootView getRoot()
  {
    RootView rootView = context.getRootView();

    return rootView;
  }

}
