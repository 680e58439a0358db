/*
 * For each given branch that resolves to a commit, walks the submodule entries of that commit's
 * tree and sends one RemoteEvent per submodule to the handler. Submodules outside the scope are
 * skipped, as are those without a .gitmodules URL unless the options include them. Each event's
 * remote is named after the last name of the submodule path. An IO or configuration error ends the
 * whole walk as AppException, after any events already delivered.
 */
package norterex;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.revwalk.RevTree;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.submodule.SubmoduleWalk;
import org.jetbrains.annotations.NotNull;

/**
 * Reports the submodules of the given branches of a repository: for each branch, each submodule
 * below the scope with the commit the branch records for it and the URL its .gitmodules entry
 * names.
 */
final class RemoteWalker {
  @NotNull
  private final LocalRepository repository;
  @NotNull
  private final WalkOptions options;

  RemoteWalker(@NotNull LocalRepository repository, @NotNull WalkOptions options) {
    this.repository = repository;
    this.options = options;
  }

  /**
   * A branch that does not resolve to a commit is skipped.
   */
  public void walk(@NotNull List branches, @NotNull FilePath scope, @NotNull RemoteEventHandler handler) throws AppException {
    org.eclipse.jgit.lib.Repository repo = repository.getRepository();
    try {
      for (Iterator i = branches.iterator(); i.hasNext();) {
        GitRef branch = (GitRef) i.next();
        Label2 commit = repository.resolveCommit(branch);
        if (commit == null) {
          continue;
        }
        // Fresh walkers for each branch, released in the finally block even when parsing fails.
        RevWalk revWalk = new RevWalk(repo);
        SubmoduleWalk walk = new SubmoduleWalk(repo);
        try {
          RevTree tree = revWalk.parseCommit(CommitIds.toObjectId(commit)).getTree();
          walk.setTree(tree);
          // Setting the root tree to the same commit makes the .gitmodules entries come from that
          // branch rather than from the working tree.
          walk.setRootTree(tree);
          while (walk.next()) {
            FilePath path = FilePath.of(walk.getPath());
            // The root scope accepts every submodule; any other scope accepts only paths it is a
            // prefix of.
            if (!scope.isRoot() && !scope.isPrefixOf(path)) {
              continue;
            }
            String url = walk.getModulesUrl();
            if (url == null && !options.isIncludeWithoutUrl()) {
              continue;
            }
            // When an included submodule has no URL, its remote carries a null location.
            Remote remote = new RemoteEntry(path.getName(), url != null ? ResourceLocation.parse(url) : null, null);
            // getObjectId is the commit the branch records for the submodule, and the update mode
            // from .gitmodules becomes the event's details.
            handler.handleEvent(new RemoteEvent(path, CommitIds.fromObjectId(walk.getObjectId()), path.getName(), remote, branch,
                walk.getModulesUpdate()));
          }
        } finally {
          walk.release();
          revWalk.release();
        }
      }
    } catch (IOException e) {
      throw new AppException(e);
    } catch (ConfigInvalidException e) {
      throw new AppException(e);
    }
  }
}
