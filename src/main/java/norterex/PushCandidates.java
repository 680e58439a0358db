package norterex;

import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * What a push of the given repositories can do: push a branch to the remote branch it tracks, or
 * publish a branch that tracks none yet. A repository whose HEAD is detached can do neither.
 */
final class PushCandidates {
  private boolean push;
  private boolean publish;

  PushCandidates(@NotNull Set repositories) {
    for (Iterator i = repositories.iterator(); i.hasNext();) {
      GitRepository repository = (GitRepository) i.next();
      GitRef head = repository.getHead();
      if (!head.isBranch()) {
        continue;
      }
      RepositoryConfig config = repository.getRemotes();
      if (config.getTrackingEntry(head) != null) {
        push = true;
      } else if (!config.getRemotes().isEmpty()) {
        publish = true;
      }
    }
  }

  public boolean canPush() {
    return push;
  }

  public boolean canPublish() {
    return publish;
  }
}
