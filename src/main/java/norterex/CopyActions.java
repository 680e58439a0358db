/*
 * Four factory methods each build a CopyAction that differs only in its kind constant. The kind
 * chooses both when the action is enabled and what text goes to the clipboard through
 * ControlFinder.copyToClipboard.
 */
package norterex;

import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * The log window's actions that copy something of the selection to the clipboard: the message or
 * the SHA-1 of the selected commits, the names or relative paths of the selected files. Several
 * values go on separate lines.
 */
final class CopyActions {
  /**
   * Kinds of CopyAction; NAME and RELATIVE_PATH share the file branch of isEnabledFor and openFor.
   */
  private static final int MESSAGE = 0;
  private static final int SHA = 1;
  private static final int NAME = 2;
  private static final int RELATIVE_PATH = 3;

  private CopyActions() {
  }

  @NotNull
  public static BaseAction createCopyMessageAction(@NotNull CommitSelection selection, @NotNull Display display) {
    return new CopyAction(selection, display, MESSAGE);
  }

  @NotNull
  public static BaseAction createCopyShaAction(@NotNull CommitSelection selection, @NotNull Display display) {
    return new CopyAction(selection, display, SHA);
  }

  @NotNull
  public static BaseAction createCopyNameAction(@NotNull CommitSelection selection, @NotNull Display display) {
    return new CopyAction(selection, display, NAME);
  }

  @NotNull
  public static BaseAction createCopyRelativePathAction(@NotNull CommitSelection selection, @NotNull Display display) {
    return new CopyAction(selection, display, RELATIVE_PATH);
  }

  private static final class CopyAction extends CommitSelectionAction {
    private final Display display;
    private final int kind;

    CopyAction(@NotNull CommitSelection selection, @NotNull Display display, int kind) {
      super(selection);
      this.display = display;
      this.kind = kind;
      selection.add(this);
    }

    @Override
    protected boolean isEnabledFor(@NotNull CommitSelection selection) {
      // The base class's checks come first; then each kind needs something to copy: one selected
      // commit for MESSAGE, any commits for SHA, and any files for the two file kinds.
      if (!super.isEnabledFor(selection)) {
        return false;
      }
      switch (kind) {
        case MESSAGE:
          return selection.getSelectedCommit() != null;
        case SHA:
          return !selection.getSelectedCommits(false).isEmpty();
        default:
          return !selection.getSelectedFiles().isEmpty();
      }
    }

    @Override
    protected void openFor(Object selection) {
      CommitSelection commitSelection = (CommitSelection) selection;
      StringBuilder text = new StringBuilder();
      if (kind == MESSAGE) {
        // Copies the message of the single selected commit, which isEnabledFor requires to be
        // non-null for MESSAGE.
        text.append(Assertions.notNull(commitSelection.getSelectedCommit()).getMessage());
      } else if (kind == SHA) {
        List<CommitEntry> commits = commitSelection.getSelectedCommits(false);
        for (CommitEntry commit : commits) {
          appendLine(text, commit.getCommit().getText());
        }
      } else {
        for (CommitRefs file : commitSelection.getSelectedFiles()) {
          // NAME copies only the last name, and RELATIVE_PATH copies the path string of the same
          // entry.
          appendLine(text, kind == NAME ? file.getName().getName() : file.getName().getPathString());
        }
      }
      ControlFinder.copyToClipboard(text.toString(), display);
    }

    private static void appendLine(@NotNull StringBuilder text, @NotNull String line) {
      // A newline goes only between values, so two SHAs give "a\nb" with no trailing newline.
      if (text.length() > 0) {
        text.append('\n');
      }
      text.append(line);
    }
  }
}
