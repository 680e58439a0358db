/*
 * A log dialog page that lets the user pick one commit and keeps its message. The constructor sets
 * the titles, renames the OK button and binds dialog settings under the "hg.commit.selectFromLog"
 * child. initContent requires a single selection, and captureState stores that selection's message
 * for getCommitMessage.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SelectCommitMessagePage extends AbstractLogPage {
  private String commitMessage;

  public SelectCommitMessagePage(@NotNull LogRepository logRepository, @NotNull LogContext2 view, @NotNull FileCompareTask compareTask, @NotNull ProgressMonitor monitor) {
    super(logRepository, PageStrings.title(), PageStrings.description(), null, view, compareTask, monitor);
    setTitle(PageStrings.heading());
    getOkButton().setName(PageStrings.text());
    setSettings(compareTask.getChild("hg.commit.selectFromLog"));
  }

  @Override
  protected void initContent(@NotNull ChangesPanel view) throws LicenseException {
    view.checkSingleSelection("Select the commit whose message should be used.");
  }

  @NotNull
  @Override
  protected Control createDialogArea(@NotNull Composite composite) {
    return createControl(composite);
  }

  @Override
  protected boolean captureState() {
    // Both the single selection and its message go through Assertions.notNull. The method returns
    // true in every case that gets past those checks.
    NamedItem2 item = (NamedItem2) Assertions.notNull(getContent().getSingleSelection());
    commitMessage = (String) Assertions.notNull(item.getMessage());
    return true;
  }

  /**
   * Stays null until captureState has stored a message.
   */
  @Nullable
  public String getCommitMessage() {
    return commitMessage;
  }
}
