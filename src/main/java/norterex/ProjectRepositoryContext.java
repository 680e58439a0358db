/*
 * Opens repository connections through the application's operation runner, passing the progress
 * monitor given at construction on every call. The view uses one instance both as a context
 * provider and as a RepositoryFilter.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class ProjectRepositoryContext implements RepositoryContextProvider, RepositoryFilter {
  
  private final AppContext app;
  private final ProgressMonitor monitor;

  public ProjectRepositoryContext(AppContext app, ProgressMonitor monitor) {
    this.app = app;
    this.monitor = monitor;
  }

  public RepoConnectionSource getDefaultRepositoryContext(boolean option) {
    return app.getOperationRunner().getDefaultRepositoryContext(option, monitor);
  }

  @NotNull
  public RepoConnection open(@NotNull RepositoryPath path) {
    if(path == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Each call asks the runner again; no connection is cached here.
    RepoConnection connection = (app.getOperationRunner()).getRepositoryContext(path, monitor);
    if(connection == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return connection;
  }
}
