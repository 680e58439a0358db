/*
 * Scans a repository's working copy for modified files and delivers the result as a Snapshot.
 * execute opens a repository context and runs a status collector with a ScanListener that feeds
 * matching changes into the task's ChangeCollector. It clears the context's state even on failure,
 * then returns a ScanHandle that later builds the snapshot and calls onResult, which subclasses
 * implement.
 */
package norterex;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public abstract class ScanTask implements RepositoryCommand<RepoContextFactory> {
  final FileSource repository;
  /**
   * One collector per task, shared by listener and handle, so running the same task twice appends
   * to the same lists.
   */
  final ChangeCollector collector;

  protected abstract void onResult(@NotNull Snapshot snapshot);

  public ScanTask(@NotNull EntryMatcher filter, @NotNull PathSetMarker settings, @NotNull FileSource repo) {
    this.repository = repo;
    this.collector = new ChangeCollector(filter, settings);
  }

  /**
   * The finally block clears the context whether or not the scan throws. A ScanHandle is returned
   * only when the scan finishes without an exception.
   */
  public final ShellConsumer execute(@NotNull RepoContextFactory factory, @NotNull ProgressReporter progress, @NotNull CancelCheck cancel, @NotNull ProgressMonitor monitor) throws BaseAppException {
    RepoContext ctx = factory.createContext(this.repository.getRepository());

    try {
      this.execute(ctx, progress, cancel);
    } finally {
      ctx.clearState();
    }

    return new ScanHandle(this);
  }

  /**
   * Overridable hook; by default it runs only the file system scan.
   */
  protected void execute(@NotNull RepoContext ctx, @NotNull ProgressReporter progress, @NotNull CancelCheck cancel) throws BaseAppException {
    this.scanFileSystem(ctx, progress, cancel);
  }

  private void scanFileSystem(RepoContext ctx, ProgressReporter progress, CancelCheck cancel) throws BaseAppException {
    progress.setMessage(Messages.message("Scanning file system for modified files"));
    RepositoryPath path = this.repository.getRepository();
    StatusCollector lock = ctx.createRepoLock();
    lock.collect(StatusResult.of(Collections.singleton(new ScanRequest(this.repository, Phase.DEFAULT))), new ScanListener(this, path));
  }
}
