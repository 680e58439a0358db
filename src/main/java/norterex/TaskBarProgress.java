package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TaskBar;
import org.eclipse.swt.widgets.TaskItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A progress bar of a status form that also shows its progress on the window's task bar entry,
 * where the platform has one. The bar is hidden until the first update and again by hide.
 */
final class TaskBarProgress implements ProgressView {
  @NotNull
  private final ProgressIndicator indicator;

  public TaskBarProgress(@NotNull Composite parent) {
    indicator = new ProgressIndicator(parent);
    indicator.getControl().setVisible(false);
  }

  public Control getControl() {
    return indicator.getControl();
  }

  /**
   * May be called from any thread. A total of 0 means the amount of work is unknown.
   */
  public void update(long current, long total) {
    indicator.setProgress(current, total);
    SwtThread.runAsync(new ShowTask(this, current, total));
  }

  /**
   * Must run on the SWT thread.
   */
  public void hide() {
    SwtThread.checkSwtThread();
    Control control = getControl();
    control.setVisible(false);
    TaskItem item = getTaskItem(control.getShell());
    if (item != null) {
      item.setProgressState(SWT.DEFAULT);
    }
  }

  public boolean isBarDisposed() {
    return getControl().isDisposed();
  }

  final void show(long current, long total) {
    Control control = getControl();
    if (control.isDisposed()) {
      return;
    }
    control.setVisible(true);
    TaskItem item = getTaskItem(control.getShell());
    if (item == null) {
      return;
    }
    if (total == 0L) {
      item.setProgressState(SWT.INDETERMINATE);
    } else {
      item.setProgressState(SWT.NORMAL);
      item.setProgress(Ranges.clamp(0, (int) Math.round(100.0D * (double) current / (double) total), 100));
    }
  }

  @Nullable
  private static TaskItem getTaskItem(@NotNull Shell shell) {
    TaskBar taskBar = shell.getDisplay().getSystemTaskBar();
    return taskBar != null ? taskBar.getItem(shell) : null;
  }

  private static final class ShowTask implements Runnable {
    final TaskBarProgress owner;
    final long current;
    final long total;

    ShowTask(TaskBarProgress owner, long current, long total) {
      this.owner = owner;
      this.current = current;
      this.total = total;
    }

    public void run() {
      owner.show(current, total);
    }
  }
}
