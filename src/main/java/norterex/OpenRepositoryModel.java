package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The model of one open repository. Its configuration is read from the repository on each call;
 * it is its own root model, holding the toggle the log pages share.
 */
final class OpenRepositoryModel implements RepositoryModel, ToggleHolder {

  private final RepositoryPath path;
  private final OperationRunner services;
  private final DetailsSettings executor;
  private final Toggle toggle = new RootToggle();

  OpenRepositoryModel(@NotNull RepositoryPath path, @NotNull OperationRunner services, @NotNull DetailsSettings executor) {
    this.path = path;
    this.services = services;
    this.executor = executor;
  }

  @NotNull
  public DetailsSettings getRepository() {
    return executor;
  }

  @NotNull
  public RepositoryConfig getConfig() {
    final RepoConnection connection = services.getRepositoryContext(path, DialogFactory.INSTANCE.createMonitor());
    return RepositoryConfig.of(connection.getRepository(), connection.getConfigSource());
  }

  @NotNull
  public LogSource loadBranchData(boolean shared, @NotNull ProgressMonitor monitor) {
    return services.getLogSources().create(shared, monitor);
  }

  @NotNull
  public ToggleHolder getRootModel() {
    return this;
  }

  public Toggle getToggle() {
    return toggle;
  }
}
