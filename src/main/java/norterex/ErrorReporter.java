package norterex;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.jetbrains.annotations.NotNull;

/**
 * Modal message, error and question dialogs. Each shows a title, a message and a details text
 * below it, parented to the shell of the given context. Must be called on the SWT thread.
 * Two-answer questions return 8 for the first answer, 4 for the second and -1 when cancelled or
 * closed.
 */
public final class ErrorReporter {
  public static final int FIRST = 8;
  public static final int SECOND = 4;
  public static final int CANCELLED = -1;

  private ErrorReporter() {
  }

  // Messages

  public static void showMessage(String title, String message, String details, boolean warning, @NotNull ProgressMonitor parent) {
    open(warning ? MessageDialog.WARNING : MessageDialog.INFORMATION, title, message, details, new String[] {IDialogConstants.OK_LABEL}, 0, parent);
  }

  public static void show(String title, String message, String details, boolean warning, @NotNull ProgressMonitor parent) {
    showMessage(title, message, details, warning, parent);
  }

  public static void reportWarning(String title, String message, String details, boolean warning, @NotNull ProgressMonitor parent) {
    open(MessageDialog.WARNING, title, message, details, new String[] {IDialogConstants.OK_LABEL}, 0, parent);
  }

  public static void warn(String title, String message, String details, boolean warning, @NotNull ProgressMonitor parent) {
    reportWarning(title, message, details, warning, parent);
  }

  public static void showError(String title, String message, String details, boolean warning, @NotNull ProgressMonitor parent) {
    open(MessageDialog.ERROR, title, message, details, new String[] {IDialogConstants.OK_LABEL}, 0, parent);
  }

  public static void report(String title, String message, String details, boolean warning, @NotNull ProgressMonitor parent) {
    showError(title, message, details, warning, parent);
  }

  public static void reportError(String title, String message, String details, boolean warning, @NotNull ProgressMonitor parent) {
    showError(title, message, details, warning, parent);
  }

  public static void showFatalError(String title, String message, String details, boolean warning, @NotNull ProgressMonitor parent) {
    showError(title, message, details, warning, parent);
  }

  /**
   * Shows the exception's message; with details the exception type is named below it.
   */
  public static void showError(@NotNull Throwable error, boolean details, @NotNull ProgressMonitor parent) {
    String message = error.getLocalizedMessage();
    if (message == null) {
      message = error.getClass().getName();
    }
    open(MessageDialog.ERROR, "Error", message, details ? error.getClass().getName() : null, new String[] {IDialogConstants.OK_LABEL}, 0, parent);
  }

  /**
   * Like {@link #showError(Throwable, boolean, ProgressMonitor)} with a title; the detail of a
   * BaseAppException is shown below the message.
   */
  public static void showError(String title, @NotNull Throwable error, boolean details, @NotNull ProgressMonitor parent) {
    String message = error.getLocalizedMessage();
    if (message == null) {
      message = error.getClass().getName();
    }
    String detail = error instanceof BaseAppException ? ((BaseAppException) error).getDetail() : null;
    if (details) {
      detail = detail != null ? detail + "\n\n" + error.getClass().getName() : error.getClass().getName();
    }
    open(MessageDialog.ERROR, title, message, detail, new String[] {IDialogConstants.OK_LABEL}, 0, parent);
  }

  public static void report(@NotNull Throwable error, boolean details, @NotNull ProgressMonitor parent) {
    showError(error, details, parent);
  }

  // Questions

  /**
   * Asks with one accepting button and Cancel. For a dangerous action (warning) Cancel is the
   * default button.
   */
  public static boolean confirm(String title, String question, String details, String acceptLabel, boolean warning, @NotNull ProgressMonitor parent) {
    String[] buttons = {acceptLabel, IDialogConstants.CANCEL_LABEL};
    return open(warning ? MessageDialog.WARNING : MessageDialog.QUESTION, title, question, details, buttons, warning ? 1 : 0, parent) == 0;
  }

  /**
   * Like {@link #confirm(String, String, String, String, boolean, ProgressMonitor)}, with the
   * reminder's check box below the question. When it is checked, the reminder is told after the
   * answer, whichever it was.
   */
  public static boolean confirm(String title, String question, String details, String acceptLabel, boolean warning, @NotNull ProgressMonitor parent, @NotNull ReminderTarget reminder) {
    String text = question;
    if (details != null && details.length() > 0) {
      text = question + "\n\n" + details;
    }
    String[] buttons = {acceptLabel, IDialogConstants.CANCEL_LABEL};
    MessageDialogWithToggle dialog = new MessageDialogWithToggle(parent.getShell(), title, null, text, warning ? MessageDialog.WARNING : MessageDialog.QUESTION, buttons, warning ? 1 : 0, reminder.getLabel(), false);
    // The dialog answers with the id its label maps to, not the index: the accepting label, no
    // standard one, maps to the first internal id. Closing the dialog answers neither.
    boolean accepted = dialog.open() == IDialogConstants.INTERNAL_ID;
    if (dialog.getToggleState()) {
      reminder.onDontRemind();
    }
    return accepted;
  }

  public static boolean askConfirmation(String title, String question, String details, String acceptLabel, boolean warning, @NotNull ProgressMonitor parent) {
    return confirm(title, question, details, acceptLabel, warning, parent);
  }

  /**
   * Asks with two answers and Cancel: 8 for the first, 4 for the second, -1 for Cancel.
   */
  public static int confirm(String title, String question, String details, String firstLabel, String secondLabel, boolean warning, @NotNull ProgressMonitor parent) {
    String[] buttons = {firstLabel, secondLabel, IDialogConstants.CANCEL_LABEL};
    int index = open(warning ? MessageDialog.WARNING : MessageDialog.QUESTION, title, question, details, buttons, warning ? 2 : 0, parent);
    if (index == 0) {
      return FIRST;
    }
    if (index == 1) {
      return SECOND;
    }
    return CANCELLED;
  }

  public static int ask(String title, String question, String details, String firstLabel, String secondLabel, boolean warning, @NotNull ProgressMonitor parent) {
    return confirm(title, question, details, firstLabel, secondLabel, warning, parent);
  }

  public static int askChoice(String title, String question, String details, String firstLabel, String secondLabel, boolean warning, @NotNull ProgressMonitor parent) {
    return confirm(title, question, details, firstLabel, secondLabel, warning, parent);
  }

  /**
   * Like the two-answer confirm; secondDefault makes the second answer the default button.
   */
  public static int choose(String title, String question, String details, String firstLabel, String secondLabel, boolean warning, boolean secondDefault, @NotNull ProgressMonitor parent) {
    String[] buttons = {firstLabel, secondLabel, IDialogConstants.CANCEL_LABEL};
    int index = open(warning ? MessageDialog.WARNING : MessageDialog.QUESTION, title, question, details, buttons, secondDefault ? 1 : 0, parent);
    if (index == 0) {
      return FIRST;
    }
    if (index == 1) {
      return SECOND;
    }
    return CANCELLED;
  }

  /**
   * Offers the options plus Cancel. Returns the index of the chosen option, or -1 for Cancel.
   */
  public static int select(String title, String question, String details, @NotNull String[] options, int defaultIndex, @NotNull ProgressMonitor parent) {
    String[] buttons = new String[options.length + 1];
    System.arraycopy(options, 0, buttons, 0, options.length);
    buttons[options.length] = IDialogConstants.CANCEL_LABEL;
    int index = open(MessageDialog.QUESTION, title, question, details, buttons, defaultIndex, parent);
    return index >= 0 && index < options.length ? index : CANCELLED;
  }

  public static int showChoiceDialog(String title, String question, String details, @NotNull String[] options, int defaultIndex, @NotNull ProgressMonitor parent) {
    return select(title, question, details, options, defaultIndex, parent);
  }

  /**
   * Returns the index of the pressed button, or -1 when the dialog was closed otherwise. Asked
   * from a background job, the dialog opens on the SWT thread and the job waits for the answer.
   */
  private static int open(int kind, String title, String message, String details, String[] buttons, int defaultIndex, @NotNull ProgressMonitor parent) {
    String text = details != null && details.length() > 0 ? message + "\n\n" + details : message;
    int index = (Integer) SwtThread.callSync(() -> new MessageDialog(parent.getShell(), title, null, text, kind,
        java.util.Arrays.stream(buttons).map(ButtonBar::text).toArray(String[]::new), defaultIndex).open());
    return index >= 0 && index < buttons.length ? index : CANCELLED;
  }
}
