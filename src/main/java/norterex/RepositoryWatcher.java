package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Watches the repository directory. It queues an EXTEND reload only when entries are added or
 * removed and ignores other changes; a burst of such changes queues one reload, once no change
 * has come for the delay.
 */
final class RepositoryWatcher
  implements ChangeListener2
{
  private final File gitDirectory;
  private final LogModeListener modeListener;
  private final FileWatcher watcherRegistry;
  private final DelayedTask reload = new DelayedTask(1000);

  public static RepositoryWatcher create(@NotNull RepositoryPath repoDirectory,
                                         @NotNull LogModeListener listener, @NotNull FileWatcher watcher)
  {
    File file;

    file = repoDirectory.getDirectory();

    RepositoryWatcher result = new RepositoryWatcher(file, listener, watcher);
    // Registers only after construction, so events reach a fully built watcher.
    watcher.watch(result, file, new LogFileProvider(file));

    return result;
  }

  private RepositoryWatcher(@NotNull File gitDirectory, @NotNull LogModeListener listener,
                            @NotNull FileWatcher watcher)
  {
    this.gitDirectory = gitDirectory;
    modeListener = listener;
    watcherRegistry = watcher;
  }

  public void onChange(FileChangeEvent event)
  {
    FileInfo info = ChangeUtils.describe(event);

    if (info.isAdded() || info.isRemoved())
    {
      reload.schedule(() -> modeListener.onModeChanged(RefreshMode.EXTEND));
    }
  }

  /**
   * Unregisters this watcher from the directory it was created for.
   */
  public void refresh()
  {
    watcherRegistry.unwatch(this, gitDirectory);
  }
}
