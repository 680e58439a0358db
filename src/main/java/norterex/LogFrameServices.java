package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The services of a log window that its tool bar actions use.
 */
public interface LogFrameServices {

  @NotNull
  BindingSource getUiContext();

  /**
   * The menus and actions of the log window, with its key bindings.
   */
  @NotNull
  GraphActions getKeyBindings();

  /**
   * The settings the log window's dialogs keep their state in.
   */
  @NotNull
  FileCompareTask getPreferences();

  @NotNull
  SettingsNotifier getSettingsNotifier();

  /**
   * Opens the settings dialog.
   */
  @NotNull
  Callback getSettingsLauncher();

  /**
   * Opens the documentation.
   */
  @NotNull
  BaseAction getHelpAction();

  @NotNull
  PopupWidthSetting getNavigator();

  @NotNull
  CompareSupport getCompareSupport();

  /**
   * The comparator the log window's compare actions share; its queued work goes to the queue, and
   * the sorter orders its windows.
   */
  @NotNull
  ComparatorAction createComparatorAction(@NotNull TaskQueue queue, @NotNull Sorter sorter);

  @NotNull
  ActionBar getToolBarActionList();

  @NotNull
  DetailsSettings getDetailsSettings();

  @NotNull
  LogSourceFactory getLogSources();

  /**
   * Opens project windows, here for the working tree of the log window's repository.
   */
  @NotNull
  ProjectOpenService getWorkingTreeSupport();
}
