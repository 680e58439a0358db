package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wizard page that lets the user pick a log entry whose message is reused as the commit message.
 */
final class SelectCommitMessagePage extends AbstractLogPage {
  private String commitMessage;

  public SelectCommitMessagePage(@NotNull LogRepository logRepository, @NotNull LogContext2 view, @NotNull FileCompareTask compareTask, @NotNull ProgressMonitor monitor) {
    super(logRepository, PageStrings.title(), PageStrings.description(), null, view, compareTask, monitor);
    setTitle(PageStrings.heading());
    header().setText(PageStrings.text());
    getContent().activate();
    setLabel(compareTask.text("hg.commit.selectFromLog", 0x280));
  }

  @Override
  protected void initContent(@NotNull ChangesPanel view) throws LicenseException {
    view.setMessage("Select the commit whose message should be used.");
  }

  @NotNull
  @Override
  protected Control createControl2(@NotNull Composite composite) {
    return createControl(composite);
  }

  /**
   * Requires a selected item whose value is a String; both are asserted non-null before being
   * stored.
   */
  @Override
  protected boolean loadSelection() {
    NamedItem2 item = (NamedItem2) Assertions.notNull(getContent().getSelected());
    commitMessage = (String) Assertions.notNull(item.getValue());
    return true;
  }

  /**
   * Stays null until loadSelection has run once.
   */
  @Nullable
  public String getCommitMessage() {
    return commitMessage;
  }
}
