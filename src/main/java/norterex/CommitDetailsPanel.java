package norterex;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The details tab of the log: a section with the changeset's revision, author, date, branch and
 * parents, and a section with its message.
 */
public final class CommitDetailsPanel extends AbstractDetailsView {
  private final DateFormatter dateFormatter;
  private final ProgressMonitor monitor;
  StyledText messageText;
  private LinkTextWidget infoText;
  private RefTablePanel commitList;

  public CommitDetailsPanel(@NotNull GravatarCache context, @NotNull DetailsSettings settings, @NotNull DateFormatter dateFormatter, @NotNull ProgressMonitor monitor) {
    super(context, settings, dateFormatter);
    this.dateFormatter = dateFormatter;
    this.monitor = monitor;
  }

  /**
   * The tab that shows this panel.
   */
  @NotNull
  public ScrollableDetailsBase getDetails(FocusManager focusGroup) {
    return createAction("details", Labels3.getDetails(), focusGroup);
  }

  public void setCommitList(RefTablePanel commitList) {
    this.commitList = commitList;
  }

  /**
   * Selects the changeset with the given id in the commit list, which shows it here.
   */
  @Override
  void runTask(String id) {
    commitList.selectCommits(Collections.singletonList(CommitIds2.fromString(id)));
  }

  public void showSelection(@NotNull NodeWrapper node, boolean force) {
    setItem(node, force);
  }

  /**
   * Null clears the panel.
   */
  public void showItem(@Nullable ListItem2 item, boolean force) {
    setItem(item, force);
  }

  @Override
  protected Composite[] createSections(@NotNull Composite composite) {
    Composite info = createSection(composite, new GridData(4, 1, true, false), new ViewCreator(this));
    Composite message = createSection(composite, new GridData(4, 4, true, true), new ContentPanelFactory(this));
    return new Composite[] {info, message};
  }

  @NotNull
  Control createInfoSection(@NotNull Composite parent) {
    infoText = createLinkWidget(parent);
    infoText.setLinkListener(new SelectCommitLinkHandler(this));
    return infoText.getTextWidget();
  }

  /**
   * Only items that carry a changeset are shown; any other item clears the panel like null.
   */
  @Override
  protected void populate(@Nullable ListItem2 listItem) {
    ChangesetInfo2 info = listItem instanceof NodeWrapper ? ((NodeWrapper) listItem).getRevision() : null;
    if (info == null) {
      setTexts("", Collections.emptyList(), "");
      return;
    }

    StringBuilder text = new StringBuilder();
    text.append("Revision: ").append(info.getRevision()).append(':').append(info.getName());
    String user = info.getUser();
    if (user != null) {
      text.append("\nAuthor: ").append(user);
    }
    Date date = info.getDate();
    if (date != null) {
      text.append("\nDate: ").append(dateFormatter.getDateFormat().format(date));
    }
    String branch = info.getBranch();
    if (branch != null) {
      text.append("\nBranch: ").append(branch);
    }
    List parents = info.getParents();
    if (!parents.isEmpty()) {
      text.append("\nParents:");
    }
    String message = info.getMessage();
    setTexts(text.toString(), parents, message != null ? message : "");
  }

  @Override
  protected String getItemText(ListItem2 item) {
    return item.getMessage();
  }

  /**
   * The widgets exist only once the tab was created; before that only the layout is skipped. Each
   * parent follows the info as a link that selects it.
   */
  private void setTexts(String info, List parents, String message) {
    if (infoText == null || infoText.getTextWidget().isDisposed() || messageText == null || messageText.isDisposed()) {
      return;
    }
    infoText.getTextWidget().setText(info);
    for (Iterator it = parents.iterator(); it.hasNext();) {
      String id = ((Label2) it.next()).getText();
      infoText.appendText(" ");
      infoText.appendLink(id, "norterex://selectCommit?" + id);
    }
    messageText.setText(message);
    updateMinSize();
    repaintSections();
  }
}
