package norterex;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * The window that shows a Git project view: the view asks it to finish the open project, to
 * update its state and for the window-wide actions and dialogs parent.
 */
public interface ProjectViewHost extends StatusHost {

  String getName();

  Shell getShell();

  @NotNull
  ProgressMonitor getProgressMonitor();

  ItemFilter getFilterSource();

  /**
   * Closes the open project; false when it stays open.
   */
  boolean finishProject();

  /**
   * Called after a folder was opened or closed.
   */
  void clearFolder();

  void suspend();

  void resume();

  /**
   * True between suspend and the matching resume.
   */
  boolean isSyncing();

  ParentShell getCommandHandler();

  BaseAction getCommandWindow();

  BaseAction getDefaultCommandWindow();
}
