package norterex;

/**
 * Reloads the log window.
 */
final class LogRefreshAction extends CommitSelectionAction
{
  private final Lifecycle2 loader;

  public LogRefreshAction( CommitSelection selection,
                           Lifecycle2 loader )
  {
    super( selection );
    this.loader = loader;

    selection.add( this );
  }

  @Override
  protected void openFor( Object selection ) {
    // start queues the load in the background.
    loader.start();
  }
}
