package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Opens a project window with the working tree of the log window's repository.
 */
final class OpenWorkingTreeAction extends CommitSelectionAction {

  @NotNull
  private final ProjectOpenService projectOpener;

  public OpenWorkingTreeAction(@NotNull CommitSelection commitSelection, @NotNull ProjectOpenService projectOpener) {
    super(commitSelection);
    this.projectOpener = projectOpener;

    commitSelection.add(this);
  }

  /**
   * openPath must not run on the SWT thread, so it is called from a thread of its own.
   */
  @Override
  protected void openFor(Object selection) {
    final File directory = ((CommitSelection) selection).getRepository().getDirectory();
    new Thread(new Runnable() {
      public void run() {
        projectOpener.openPath(directory.getAbsolutePath(), null);
      }
    }, "Open Working Tree").start();
  }
}
