/*
 * Built only through create, which registers the listener with the file watcher for the repository
 * directory and, in one case, for the observed file as well. onChange starts the status handler
 * when the observed file changes or when a scanned change touches the index or refs. pause and
 * resume gate onChange, and unregister removes every registration.
 */
package norterex;

import java.io.File;

/**
 * Listens for changes in a single repository or file and triggers reloading
 * when appropriate.
 */
final class RepositoryFileListener
  implements ChangeListener2
{
  private final Lifecycle2 statusHandler;
  private final File file;
  private final FileWatcher registry;
  private boolean paused;
  
  public static RepositoryFileListener create(RepositoryPath path, File observed, Lifecycle2 statusHandler, FileWatcher registry)
  {
    if (path == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (observed == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (statusHandler == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (registry == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    File file = path.getDirectory();
    RepositoryFileListener listener = new RepositoryFileListener(observed, statusHandler, registry);
    
    FileProvider provider = new FileProvider(observed);
    registry.watch(listener, file, provider);
    
    // When relativize of the observed file against the repository directory gives null, the file
    // gets its own second watch with the same listener and provider.
    if (PathUtils.relativize(file, observed) == null)
    {
      registry.watch(listener, observed, provider);
    }
    return listener;
  }
  
  private RepositoryFileListener(File file, Lifecycle2 statusHandler, FileWatcher registry)
  {
    if (file == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (statusHandler == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (registry == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    this.file = file;
    this.statusHandler = statusHandler;
    this.registry = registry;
  }
  
  public void onChange(FileChangeEvent event)
  {
    if (this.paused) {
      return;
    }
    
    // A change to the observed file itself starts the status handler without a scan. Any other
    // event is scanned, and only index or ref changes count.
    if (event.getFile().equals(this.file))
    {
      this.statusHandler.start();
      return;
    }
    
    GitDirChange change = GitDirUtil.scanRepository(event);
    if ((change.affectsIndex()) || (change.affectsRefs()))
    {
      this.statusHandler.start();
    }
  }
  
  /**
   * pause and resume must alternate: pausing twice, or resuming while not paused, fails the state
   * check. While paused, onChange drops events rather than holding them.
   */
  public void pause()
  {
    Assertions.checkState(!this.paused);
    this.paused = true;
  }
  
  public void resume()
  {
    Assertions.checkState(this.paused);
    this.paused = false;
  }
  
  /**
   * Removes every watch held for this listener, including the second one that create may add.
   */
  public void unregister()
  {
    this.registry.unwatchAll(this);
  }
  
}
