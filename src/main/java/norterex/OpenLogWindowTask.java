package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds the log window for a repository root, or for a file in its working tree, in the
 * background and opens it with the window context. The root may be added to the project store
 * (the recent list) and the window may be handed to a post processor once it is open.
 */
final class OpenLogWindowTask implements LoadAction {
  private final File file;
  private final boolean addToRecentList;
  @Nullable
  private final PostProcessor finish;
  private final ShellSource shellSource;
  private final AppContext app;

  OpenLogWindowTask(@NotNull File file, boolean addToRecentList, @Nullable PostProcessor finish,
                    @NotNull ShellSource shellSource, @NotNull AppContext app) {
    this.file = file;
    this.addToRecentList = addToRecentList;
    this.finish = finish;
    this.shellSource = shellSource;
    this.app = app;
  }

  public LoadResult load(ProgressReporter progress, CancelCheck cancelCheck) throws CancelledException {
    // A file in the working tree gets the log of its own history.
    File root = LocalRepository.findWorkTree(file, org.eclipse.jgit.util.FS.DETECTED);
    CommitContext context = new CommitContext(new LocalRepositoryPath(root), PathUtils.relativize(root, file));
    ProgressMonitor monitor = shellSource.get();
    final LogFrame frame;
    try {
      LogServices services = app.getOperationRunner();
      frame = LogFrameFactory.create(services.getSettings(), services, context, monitor);
    } catch (BaseAppException e) {
      ErrorReporter.showError(e, true, monitor);
      return null;
    }
    if (frame == null) {
      return null;
    }
    shellSource.runWithShell(new ShellConsumer() {
      public void accept(@NotNull ProgressMonitor monitor) {
        frame.show();
        if (addToRecentList) {
          ProjectStore.findOrCreateProject(app.getProfile().getProjectStore(), file, app.getWorkspaceInstance());
        }
        if (finish != null) {
          finish.process(frame);
        }
      }
    });
    return null;
  }

  @Override
  public String toString() {
    return "Open log for " + file;
  }
}
