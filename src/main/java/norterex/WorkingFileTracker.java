/*
 * Wires the working-tree refresh. The base class drives refreshes and gets a FileChangeApplier
 * from createOperation; the applier reads this class's package-visible statusSource, listener and
 * watcher fields. The class also opens repository connections through the connection factory and
 * acts as its own current repository filter.
 */
package norterex;

import java.util.Set;

/**
 * Refresh action for the working tree files of a repository.
 */
final class WorkingFileTracker
  extends AbstractRefreshAction
  implements TaskQueue, RepositoryFilter
{
  /**
   * Package-visible, like listener and watcher, so FileChangeApplier can stop status updates and
   * pause the watcher during a refresh.
   */
  final Lifecycle2 statusSource;
  private final ConnectionFactory fileLocator;
  private final ShellSource fileScanner;
  final FileWatcher listener;
  final RepositoryFileListener watcher;
  
  public WorkingFileTracker(BackgroundJobQueue workChain, ConnectionFactory fileLocator, ShellSource fileScanner, FileWatcher listener, Lifecycle2 statusSource, OutputToolBar outputToolBar, RepositoryFileListener watcher)
  {
    // The super call runs before the null checks, so a null argument reaches the base constructor
    // before it is rejected here.
    super(workChain, fileScanner, outputToolBar);
    if (workChain == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (fileLocator == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (fileScanner == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (listener == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    if (statusSource == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    }
    if (outputToolBar == null) {
      throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
    }
    if (watcher == null) {
      throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
    }
    this.fileLocator = fileLocator;
    this.fileScanner = fileScanner;
    this.statusSource = statusSource;
    this.listener = listener;
    this.watcher = watcher;
  }
  
  @Override
  protected RefreshOperation2 createOperation(Set changedFiles)
  {
    // The changed-file set is not used; the applier receives its files later as the multimap
    // passed to its refresh method.
    return new FileChangeApplier(this);
  }
  
  public RepoConnection open(RepositoryPath file)
  {
    if (file == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // fileScanner.get() is read on each call, so every open uses the scanner's current value; a
    // null connection throws IllegalStateException.
    RepoConnection connection = this.fileLocator.open(file, this.fileScanner.get()); if (connection == null) throw new IllegalStateException("@NotNull method must not return null"); return connection;
  }
  
  @Override
  public final RepositoryFilter currentTarget()
  {
    // Returns itself, so this tracker is the filter its callers receive.
    return this;
  }
  
}
