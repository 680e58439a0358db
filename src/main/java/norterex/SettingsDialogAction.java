package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Shows one settings page in a modal dialog. Confirming applies the page if it can be closed.
 */
final class SettingsDialogAction extends BaseAction {
  @NotNull
  private final SettingsPage page;
  @NotNull
  private final ProgressMonitor monitor;

  SettingsDialogAction(@NotNull SettingsPage page, @NotNull ProgressMonitor monitor) {
    super();
    this.page = page;
    this.monitor = monitor;
  }

  @Override
  protected void performAction() {
    new PageDialog(page, monitor).open();
  }

  private static final class PageDialog extends Page {
    private final SettingsPage page;

    PageDialog(@NotNull SettingsPage page, @NotNull ProgressMonitor monitor) {
      super(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL, monitor);
      this.page = page;
    }

    @NotNull
    @Override
    protected Control createDialogArea(@NotNull Composite parent) {
      return page.createControl(parent);
    }

    @Override
    protected void configureShell(@NotNull Shell shell) {
      // The page's labels and buttons exist only after the base class has built the shell.
      final ButtonConsumer mnemonics = ButtonConsumer.create();
      super.configureShell(shell);
      page.bind(mnemonics);
      mnemonics.release();
    }

    @Override
    protected boolean applyInput() {
      if (!page.canClose()) {
        return false;
      }
      page.applyGeneral();
      return true;
    }
  }
}
