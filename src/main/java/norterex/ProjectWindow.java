package norterex;

import java.io.File;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A top-level window that shows one project, or none yet. RepositoryOpener finds these among the
 * windows of the parent shell and opens projects in them.
 */
public abstract class ProjectWindow extends TopLevelWindow {

  protected ProjectWindow(@NotNull ParentShell parentShell) {
    super(parentShell);
  }

  @NotNull
  public abstract WindowContent getContent();

  /**
   * The project shown, or null while the window is empty.
   */
  @Nullable
  public abstract RepoEntry2 getProject();

  /**
   * Must run on the SWT thread.
   */
  public abstract void setProject(@NotNull RepoEntry2 project, boolean replace);

  @NotNull
  public abstract ItemFilter getProjectFilter();

  /**
   * Dialogs opened from this window are parented to its shell.
   */
  @NotNull
  public final ProgressMonitor getMonitor() {
    return DialogFactory.INSTANCE.create(this);
  }

  /**
   * Returns a root path of the project that another project window already shows, or null when
   * none is shown elsewhere. Paths are compared with File.equals.
   */
  @Nullable
  public static File findAlreadyOpenRepository(@NotNull RepoEntry2 project, @NotNull ProjectWindow window) {
    SwtThread.checkSwtThread();
    for (Iterator it = window.getParentShell().getWindows().iterator(); it.hasNext();) {
      TopLevelWindow other = (TopLevelWindow)it.next();
      if (other == window || !(other instanceof ProjectWindow)) {
        continue;
      }
      RepoEntry2 otherProject = ((ProjectWindow)other).getProject();
      if (otherProject == null) {
        continue;
      }
      for (Iterator paths = project.getRootPaths().iterator(); paths.hasNext();) {
        File path = (File)paths.next();
        for (Iterator otherPaths = otherProject.getRootPaths().iterator(); otherPaths.hasNext();) {
          if (path.equals(otherPaths.next())) {
            return path;
          }
        }
      }
    }
    return null;
  }
}
