/*
 * Builds one line of text per selected changeset through the subclass's describe and copies the
 * joined lines to the clipboard of the given display. RevisionAction puts in the changeset label
 * text and MessageAction the message. Each action registers itself with the selection, so
 * ActionBase recomputes its enabled state whenever the selection changes.
 */
package norterex;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * Copies a text of each selected changeset of a Mercurial log window to the clipboard, one line
 * per changeset.
 */
abstract class AbstractMessageAction extends ActionBase<LogRevisionSelection> {
  private final Display display;

  /**
   * Copies the changeset ids.
   */
  @NotNull
  public static BaseAction createRevisionAction(@NotNull LogRevisionSelection selection, @NotNull Display display) {
    return new RevisionAction(selection, display);
  }

  /**
   * Copies the changeset messages.
   */
  @NotNull
  public static BaseAction createMessageAction(@NotNull LogRevisionSelection selection, @NotNull Display display) {
    return new MessageAction(selection, display);
  }

  protected AbstractMessageAction(@NotNull LogRevisionSelection selection, @NotNull Display display) {
    super(selection);
    this.display = display;
    // Registering here means onChanged runs on every selection change, so the action is enabled
    // exactly while at least one revision is selected.
    selection.addListener(this);
  }

  @NotNull
  protected abstract String describe(@NotNull ChangesetInfo2 revision);

  @Override
  protected boolean isApplicable(@NotNull LogRevisionSelection selection) {
    return !selection.getSelectedRevisions().isEmpty();
  }

  @Override
  protected void execute(@NotNull LogRevisionSelection selection) {
    StringBuilder text = new StringBuilder();
    List revisions = selection.getSelectedRevisions();
    for (Iterator it = revisions.iterator(); it.hasNext();) {
      // The newline goes before every entry but the first, so there is no trailing newline; three
      // revisions a, b and c give "a\nb\nc".
      if (text.length() > 0) {
        text.append('\n');
      }
      // The selection list is raw, so each element is cast; anything that is not a ChangesetInfo2
      // throws ClassCastException before anything is copied.
      text.append(describe((ChangesetInfo2) it.next()));
    }
    ControlFinder.copyToClipboard(text.toString(), display);
  }

  private static final class RevisionAction extends AbstractMessageAction {
    RevisionAction(LogRevisionSelection selection, Display display) {
      super(selection, display);
    }

    @Override
    protected String describe(@NotNull ChangesetInfo2 revision) {
      return revision.getLabel().getText();
    }
  }

  private static final class MessageAction extends AbstractMessageAction {
    MessageAction(LogRevisionSelection selection, Display display) {
      super(selection, display);
    }

    @Override
    protected String describe(@NotNull ChangesetInfo2 revision) {
      return revision.getMessage();
    }
  }
}
