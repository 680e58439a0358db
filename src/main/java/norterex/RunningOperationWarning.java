package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Tells the user that the operation is already running, so it is not started a second time.
 */
public final class RunningOperationWarning {

  private RunningOperationWarning() {
  }

  /**
   * Shows the warning over the window of the running operation.
   */
  public static void show(@NotNull ProgressMonitor running) {
    ErrorReporter.showMessage(ProductInfo.getDialogTitle(), "The operation is already running.",
                              "Please finish the open dialog first.", true, running);
  }
}
