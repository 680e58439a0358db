package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Full-screen handling of a window: a checkable "Full Screen" action that follows the window's
 * state, an action that flips the state and one that leaves full screen. The window's resize
 * events bring the check mark up to date, once per burst of events.
 */
final class FullScreenView {
  final Shell window;
  /**
   * The refresh queued on the display, or null when none is pending.
   */
  Runnable pendingRefresh;

  private final BaseAction fullScreenAction;
  private final BaseAction toggleAction;
  private final BaseAction leaveAction;

  FullScreenView(@NotNull Shell window) {
    this.window = window;

    fullScreenAction = new FullScreenToggle(this);
    fullScreenAction.setName("Full Screen");
    fullScreenAction.setSelectable(true);

    toggleAction = new ToggleAction2(this);
    toggleAction.setName("Toggle Full Screen");

    leaveAction = new RunAction(this);
    leaveAction.setName("Leave Full Screen");

    window.addListener(SWT.Resize, new EventForwarder(this));
    refresh();
  }

  @NotNull
  public BaseAction getFullScreenAction() {
    return fullScreenAction;
  }

  @NotNull
  public BaseAction getToggleAction() {
    return toggleAction;
  }

  @NotNull
  public BaseAction getLeaveAction() {
    return leaveAction;
  }

  public boolean isChecked() {
    return window.getFullScreen();
  }

  public void setChecked(boolean fullScreen) {
    window.setFullScreen(fullScreen);
    refresh();
  }

  void handleEvent(Event event) {
    if (pendingRefresh != null) {
      return;
    }
    pendingRefresh = new RefreshRunnable5(this);
    window.getDisplay().asyncExec(pendingRefresh);
  }

  void refresh() {
    boolean fullScreen = window.getFullScreen();
    fullScreenAction.setSelected(fullScreen);
    leaveAction.setUserEnabled(fullScreen);
  }

  void runAction() {
    setChecked(false);
  }
}
