/*
 * Bundles the services a branch table page uses: message lookup, repository, git client, settings,
 * dialogs and status, so pages take one object instead of six. All fields are final and only read
 * after construction.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class BranchContext {

  private final RepositoryAccess messages;
  private final RepositoryModel repository;
  private final GitClient gitRunner;
  private final DetailsSettings settings;
  private final ShellSource dialogs;
  private final ColumnContext status;

  /**
   * The parameters progressController and config are stored as gitRunner and settings.
   */
  public BranchContext( RepositoryAccess messages,
                        RepositoryModel repository,
                        GitClient progressController,
                        DetailsSettings config,
                        ShellSource dialogs,
                        ColumnContext status )
  {
    this.messages = messages;
    this.repository = repository;
    this.gitRunner = progressController;
    this.settings = config;
    this.dialogs = dialogs;
    this.status = status;
  }

  @NotNull
  public TableKey getMessage( @NotNull String id ) {
    TableKey message = messages.getChild( id );
    return message;
  }

  public RepositoryModel getRepository() {
    return repository;
  }

  public DetailsSettings getSettings() {
    return settings;
  }

  public ShellSource getDialogs() {
    return dialogs;
  }
  
  public GitClient getGitRunner() {
    return gitRunner;
  }

  public ColumnContext getStatus() {
    return status;
  }

}
