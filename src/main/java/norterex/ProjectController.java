package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The window that shows a project panel: the panel asks it to close the project and to update the
 * window's title, menus and state. Its status bar shows the panel's status texts.
 */
public interface ProjectController extends StatusHost {

  String getName();

  @NotNull
  ProgressMonitor getDialogParent();

  /**
   * Closes the open project; false when it stays open.
   */
  boolean closeProject();

  /**
   * True while the window is closing.
   */
  boolean isClosing();

  ItemFilter getItemFilter();

  void updateTitle();

  void updateMenu();

  void updateState();

  WindowServices getWindowServices();

  BaseAction getPrimaryAction();

  BaseAction getSecondaryAction();
}
