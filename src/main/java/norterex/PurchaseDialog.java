package norterex;

import org.eclipse.jface.dialogs.MessageDialog;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Modal message about the license with a purchase button, which opens the purchase address in the
 * browser, and a second button that only closes the dialog. Must be called on the SWT thread.
 */
public final class PurchaseDialog {

  private PurchaseDialog() {
  }

  /**
   * Without a purchase address the purchase button only closes the dialog.
   */
  public static void show(String title, String message, String details, String purchaseLabel, @Nullable String purchaseUrl, String closeLabel, boolean warning, @NotNull ProgressMonitor parent) {
    String text = message;
    if (details != null && details.length() > 0) {
      text = message + "\n\n" + details;
    }
    MessageDialog dialog = new MessageDialog(parent.getShell(), title, null, text, warning ? MessageDialog.WARNING : MessageDialog.INFORMATION,
      new String[] {purchaseLabel, closeLabel}, 0);
    if (dialog.open() == 0 && purchaseUrl != null) {
      BrowserLauncher.open(purchaseUrl);
    }
  }
}
