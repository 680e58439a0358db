/*
 * Adapts one RepositoryViewModel to several provider interfaces used by the log and rebase code.
 * Repository and graph models come from the presenter's per-repository RepoModels. Colors and the
 * root view come straight from the view model, and rebase preparation simply returns the
 * repository model. The @NotNull checks turn a null argument or a null result into an exception
 * right here instead of later.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class RepositoryViewProvider 
  implements RepositoryModelProvider, GraphModelProvider, LogSourceProvider, RebaseHelper 
{
  private final RepositoryViewModel viewModel;

  public RepositoryViewProvider( final RepositoryViewModel viewModel ) {
    this.viewModel = viewModel;
  }

  public RepositoryModel createRepositoryModel( RepositoryPath repository ) {
    if( repository == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    RepoModels repoModels = viewModel.getPresenter().forRepository( repository );
    RepositoryModel repositoryModel = repoModels.getModel();
    if( repositoryModel == null ) {
      throw new IllegalStateException( "@NotNull method must not return null" );
    }
    return repositoryModel;
  }

  public ColorPalette getColorScheme() {
    ColorPalette colorProvider = viewModel.getColors();
    if( colorProvider == null ) {
      throw new IllegalStateException( "@NotNull method must not return null" );
    }
    return colorProvider;
  }

  public GraphModel createGraphModel( RepositoryPath repository ) {
    if( repository == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    RepoModels models = viewModel.getPresenter().forRepository( repository );
    GraphModel graphModel = models.getGraphModel();
    if( graphModel == null ) {
      throw new IllegalStateException( "@NotNull method must not return null" );
    }
    return graphModel;
  }

  /**
   * The log windows share one log source.
   */
  public LogSource getLogSource( RepositoryPath repository ) {
    // The repository argument is not used; each call asks the log-source factory with true and a
    // monitor from DialogFactory.
    return viewModel.getLogSources().create( true, DialogFactory.INSTANCE.createMonitor() );
  }

  public RootView getRoot() {
    return viewModel.getCommandFactory().getRootView();
  }

  /**
   * The repository's model, taken before the rebase starts.
   */
  @NotNull
  public RebasePreparation prepare( @NotNull RepositoryPath repository ) {
    // Goes through createRepositoryModel and so gets the same null checks; the returned
    // RepositoryModel serves as the RebasePreparation.
    return createRepositoryModel( repository );
  }
}
