package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The commits selected in a log window, as the commit actions see them. Actions register with add
 * and are told through runAll whenever the selection changes; every method must run on the SWT
 * thread.
 */
public abstract class CommitSelection extends ObservableToggle {

  protected CommitSelection() {
  }

  /**
   * The repository the log window shows.
   */
  @NotNull
  public abstract RepositoryPath getRepository();

  /**
   * The selected commits; the flag is handed on to the log table's selection.
   */
  @NotNull
  public abstract List<CommitEntry> getSelectedCommits(boolean all);

  /**
   * The details of the single selected commit; null when no or more than one commit is selected.
   */
  @Nullable
  public abstract CommitInfo getSelectedCommit();

  /**
   * The selected commit when exactly one is selected, else null; the flag is that of
   * getSelectedCommits.
   */
  @Nullable
  public CommitEntry getSelectedRef(boolean all) {
    List<CommitEntry> commits = getSelectedCommits(all);
    return commits.size() == 1 ? commits.get(0) : null;
  }
}
