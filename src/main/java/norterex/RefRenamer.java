package norterex;

import java.io.IOException;

import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.RefUpdate;
import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;

/**
 * Replaces a local branch by the branch its commits came back on from Subversion: the local
 * branch is set to the other branch's commit, so the local commits that were sent are replaced
 * by the ones fetched. The reflog names the Subversion repository.
 */
final class RefRenamer {
  @NotNull
  private final GitConfig config;
  @NotNull
  private final PathCollection paths;

  RefRenamer(@NotNull GitConfig config, @NotNull PathCollection paths) {
    this.config = config;
    this.paths = paths;
  }

  public void rename(@NotNull ResolvedId from, @NotNull ResolvedId to) throws DcommitException {
    Repository repository = config.getRepository();
    try {
      Ref target = repository.getRef(to.getRef().getName());
      if (target == null || target.getObjectId() == null) {
        throw new DcommitException("Reference '" + to + "' does not exist.");
      }
      RefUpdate update = repository.updateRef(from.getRef().getName());
      update.setNewObjectId(target.getObjectId());
      update.setRefLogMessage("replace by " + to + " from " + paths, false);
      RefUpdate.Result result = update.forceUpdate();
      switch (result) {
        case NEW:
        case FORCED:
        case FAST_FORWARD:
        case NO_CHANGE:
          return;
        default:
          throw new DcommitException("Could not set '" + from + "' to '" + to + "': " + result);
      }
    } catch (IOException e) {
      throw DcommitException.wrap(e);
    }
  }
}
