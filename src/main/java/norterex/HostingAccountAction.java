/*
 * Works in two phases: performAction asks for the password on the calling thread through a masked
 * input dialog, then passes the listing to the executor. The task builds a display name per
 * repository and asks the user to pick one. It maps the chosen index back into the same list and
 * delivers that repository's URL to the consumer through SwtThread.runAsync.
 */
package norterex;

import java.io.IOException;
import java.util.List;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The clone URL menu's entry of a hosting service account: asks for the account's password, lists
 * the account's repositories (RemoteRepo) off the SWT thread and hands the clone URL of the one
 * chosen to the consumer. A listing that fails, such as a refused login, is reported.
 */
final class HostingAccountAction extends BaseAction {
  @NotNull
  private final String providerName;
  @Nullable
  private final String domain;
  @NotNull
  private final String userName;
  @NotNull
  private final String passwordHint;
  @NotNull
  private final RepoLister lister;
  @NotNull
  private final UrlConsumer consumer;
  @NotNull
  private final DetailsSettings executor;
  @NotNull
  private final ProgressMonitor dialogs;

  HostingAccountAction(@NotNull String providerName, @Nullable String domain, @NotNull String userName, @NotNull String passwordHint,
                       @NotNull RepoLister lister, @NotNull UrlConsumer consumer, @NotNull DetailsSettings executor, @NotNull ProgressMonitor dialogs) {
    super(providerName + " (" + userName + ")...");
    this.providerName = providerName;
    this.domain = domain;
    this.userName = userName;
    this.passwordHint = passwordHint;
    this.lister = lister;
    this.consumer = consumer;
    this.executor = executor;
    this.dialogs = dialogs;
  }

  @Override
  protected void performAction() {
    // The validator returns the hint as the dialog's error message while the field is empty, so an
    // empty password cannot be confirmed.
    final InputDialog passwordDialog = new InputDialog(dialogs.getShell(), "Login", "Password of " + userName + " on " + providerName + ":", "",
        value -> value.isEmpty() ? passwordHint : null) {
      @Override
      protected int getInputTextStyle() {
        return SWT.SINGLE | SWT.BORDER | SWT.PASSWORD;
      }
    };
    // Cancelling or closing the dialog ends the action before anything is listed.
    if (passwordDialog.open() != Window.OK) {
      return;
    }
    final String password = passwordDialog.getValue();
    executor.execute(() -> {
      try {
        // The list is raw, so each element is cast to RemoteRepo, and the chosen repository is
        // read back by the same index.
        final List repos = lister.listRepos(domain, userName, password);
        final String[] names = new String[repos.size()];
        for (int i = 0; i < names.length; i++) {
          final RemoteRepo repo = (RemoteRepo) repos.get(i);
          // A repository with an owner shows as "team/tools"; one without an owner shows its name
          // alone.
          names[i] = repo.getOwner() != null ? repo.getOwner() + "/" + repo.getName() : repo.getName();
        }
        // The first entry is preselected; a negative result means nothing was chosen, so the
        // consumer is not called.
        final int chosen = ErrorReporter.select(providerName, "Select the repository to clone.", null, names, 0, dialogs);
        if (chosen >= 0) {
          // The lambda captures the list and the index, and the URL is delivered later on the SWT
          // thread.
          SwtThread.runAsync(() -> consumer.accept(((RemoteRepo) repos.get(chosen)).getUrl()));
        }
      } catch (IOException e) {
        // Only IOException is caught here, so a failed listing shows an error and no URL reaches
        // the consumer.
        ErrorReporter.showError(providerName, e, false, dialogs);
      }
    });
  }
}
