package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the settings through the launcher, without preselecting the executables page. The
 * dialog is parented to the shell that is active when the action runs.
 */
final class SettingsAction extends BaseAction {
  @NotNull
  private final Callback launcher;

  SettingsAction(@NotNull Callback launcher) {
    super();
    this.launcher = launcher;
  }

  @Override
  protected void performAction() {
    launcher.onResult(false, DialogFactory.INSTANCE.createMonitor());
  }
}
