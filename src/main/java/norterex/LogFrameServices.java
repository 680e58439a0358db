package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The services of a log window that its tool bar actions use.
 */
public interface LogFrameServices {

  @NotNull
  BindingSource getUiContext();

  @NotNull
  ActionBar getToolBarActionList();

  @NotNull
  DetailsSettings getDetailsSettings();

  /**
   * Opens project windows, here for the working tree of the log window's repository.
   */
  @NotNull
  ProjectOpenService getWorkingTreeSupport();
}
