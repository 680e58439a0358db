package norterex;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a check out from the log does: switch to a local branch, create a local branch that
 * tracks a remote branch and switch to it, or check out the commit itself (detached HEAD).
 */
final class CheckOutSpec {
  @NotNull
  private final Label2 commit;
  @Nullable
  private final GitRef branch;
  @Nullable
  private final GitRef tracked;

  private CheckOutSpec(@NotNull Label2 commit, @Nullable GitRef branch, @Nullable GitRef tracked) {
    this.commit = commit;
    this.branch = branch;
    this.tracked = tracked;
  }

  /**
   * Asks the user how to check out the commit; null when the user cancelled. With a tracking
   * option the user names the new local branch (branchName is the proposal), with a branch name
   * alone that branch is checked out, with neither the commit itself.
   */
  @Nullable
  public static CheckOutSpec create(@NotNull CommitEntry commit, @Nullable String branchName, @Nullable GitRef trackingOption,
                                    @NotNull ProgressMonitor monitor) {
    if (trackingOption != null) {
      InputDialog dialog = new InputDialog(monitor.getShell(), "Check Out",
                                           "Check out '" + trackingOption.getShortName() + "' as new local branch:",
                                           branchName != null ? branchName : "", new BranchNameInput());
      if (dialog.open() != Window.OK) {
        return null;
      }
      return new CheckOutSpec(commit.getCommit(), GitRef.fromBranch(dialog.getValue().trim()), trackingOption);
    }

    if (branchName != null) {
      if (!ErrorReporter.confirm("Check Out", "Do you want to check out branch '" + branchName + "'?",
                                 "The working tree will be switched to this branch.", "Check Out", false, monitor)) {
        return null;
      }
      return new CheckOutSpec(commit.getCommit(), GitRef.fromBranch(branchName), null);
    }

    if (!ErrorReporter.confirm("Check Out", "Do you want to check out commit " + commit.getCommit().getText() + "?",
                               "The working tree will be on this commit without a branch (detached HEAD).", "Check Out", false, monitor)) {
      return null;
    }
    return new CheckOutSpec(commit.getCommit(), null, null);
  }

  @NotNull
  public Label2 getCommit() {
    return commit;
  }

  /**
   * The local branch to switch to; null to check out the commit itself.
   */
  @Nullable
  public GitRef getBranch() {
    return branch;
  }

  /**
   * The remote branch the local branch is created from and tracks; null when the local branch
   * already exists.
   */
  @Nullable
  public GitRef getTracked() {
    return tracked;
  }

  @Override
  public String toString() {
    return "commit=" + commit.getText() + ";branch=" + branch + ";tracked=" + tracked;
  }

  private static final class BranchNameInput implements IInputValidator {
    public String isValid(String newText) {
      String name = newText.trim();
      if (name.length() == 0) {
        return "Enter the name of the local branch.";
      }
      return Repository.isValidRefName("refs/heads/" + name) ? null : "'" + name + "' is no valid branch name.";
    }
  }
}
