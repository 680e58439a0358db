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
   * The files selected in the file list of the selected commit.
   */
  @NotNull
  public abstract List<CommitRefs> getSelectedFiles();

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

  /**
   * The name of the branch a check out of the single selected commit offers: its local branch,
   * else the name of its remote branch without the remote; null when it has no branch.
   */
  @Nullable
  public String getBranchName() {
    GitRef local = findBranch(true);
    if (local != null) {
      return local.getShortName();
    }
    GitRef remote = findBranch(false);
    return remote != null ? remote.getLeafName() : null;
  }

  /**
   * The remote branch a new local branch would track when the single selected commit has a remote
   * branch but no local one; null otherwise.
   */
  @Nullable
  public GitRef getTrackingOption() {
    return findBranch(true) != null ? null : findBranch(false);
  }

  @Nullable
  private GitRef findBranch(boolean local) {
    CommitEntry entry = getSelectedRef(false);
    if (!(entry instanceof RefView)) {
      return null;
    }
    for (Object each : ((RefView) entry).getRefs()) {
      RefEntry ref = (RefEntry) each;
      if (ref.getRef() != null && (local ? ref.isLocalBranch() : ref.isRemoteBranch())) {
        return ref.getRef();
      }
    }
    return null;
  }
}
