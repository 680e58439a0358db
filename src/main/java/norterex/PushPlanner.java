package norterex;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Plans the push of the current branch of each repository to the remote chosen for it: to the
 * branch it tracks there, or, for a branch tracking none, to a new branch of the same name.
 */
final class PushPlanner {
  @NotNull
  private final Map remotes;
  @Nullable
  private final GitRef head;
  @Nullable
  private final RemoteRepository remoteRepository;
  @Nullable
  private final PushSubmodules submodules;
  @NotNull
  private final ProgressMonitor monitor;

  /**
   * head, when given, is the branch pushed for the only repository; remoteRepository is where the
   * single repository's remote lives. forcePushSettings is not read: an ordinary push is never
   * forced.
   */
  PushPlanner(@NotNull Map remotes, @Nullable GitRef head, @Nullable RemoteRepository remoteRepository,
              @NotNull ForcePushSettings forcePushSettings, @Nullable PushSubmodules submodules, @NotNull ProgressMonitor monitor) {
    this.remotes = remotes;
    this.head = head;
    this.remoteRepository = remoteRepository;
    this.submodules = submodules;
    this.monitor = monitor;
  }

  /**
   * Shows an error and answers false when a repository has no current branch to push.
   */
  public boolean isValid() {
    for (Iterator i = remotes.keySet().iterator(); i.hasNext();) {
      GitRepository repository = (GitRepository) i.next();
      if (!getBranch(repository).isBranch()) {
        ErrorReporter.showError(PushStrings.pushTitle(), "The repository " + repository + " has no current branch.",
            "Please check out the branch to push first.", false, monitor);
        return false;
      }
    }
    return true;
  }

  /**
   * The push is never forced: the force-push setting only allows forcing, it does not ask for it.
   */
  @NotNull
  public PushRequest build() {
    Set items = new HashSet();
    for (Iterator i = remotes.keySet().iterator(); i.hasNext();) {
      GitRepository repository = (GitRepository) i.next();
      GitRef branch = getBranch(repository);
      Referable tracking = repository.getRemotes().getTrackingEntry(branch);
      GitRef tracked = tracking != null ? tracking.getReference() : null;
      ChangeDiff destination = ChangeDiff.ofRef(tracked != null ? tracked.getLeafName() : branch.getLeafName());
      Map revisions = Collections.singletonMap(new TextSourceAdapter(repository.getHeadCommitId()), destination);
      items.add(new PushItem(repository, (RemoteUrlEntry) remotes.get(repository), new RevisionValue(revisions, false), tracked == null));
    }
    return new PushRequest(items, submodules != null ? Collections.singletonList(submodules.getArgument()) : Collections.emptyList());
  }

  @NotNull
  private GitRef getBranch(@NotNull GitRepository repository) {
    return head != null && remotes.size() == 1 ? head : repository.getHead();
  }
}
