/*
 * Answers whether a commit is already on a remote by opening the Git repository found from the
 * given directory with JGit and parsing the commit from its text id. It then tests the commit
 * against the tip of every ref under refs/remotes/. The walk and the repository are released in
 * nested finally blocks on every exit, including the early true. An I/O failure is logged and,
 * like an IllegalArgumentException, yields false instead of an exception.
 */
package norterex;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.jetbrains.annotations.NotNull;

/**
 * Tells whether commits have already been pushed, i.e. are reachable from a remote-tracking branch.
 */
public final class PushChecks {
  private static final Logger3 LOG = LoggerFactory.getLogger("norterex.git.push");

  private PushChecks() {
  }

  /**
   * True when the commit is contained in one of the repository's remote-tracking branches. A
   * commit that cannot be checked counts as not pushed.
   */
  public static boolean isPushed(@NotNull RepositoryPath repository, @NotNull Label2 commit) {
    if (repository == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (commit == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    try {
      final Repository repo = new FileRepositoryBuilder().findGitDir(repository.getDirectory()).build();
      try {
        final RevWalk walk = new RevWalk(repo);
        try {
          final RevCommit base = walk.parseCommit(ObjectId.fromString(commit.getText()));
          final Map refs = repo.getRefDatabase().getRefs(Constants.R_REMOTES);
          for (Iterator it = refs.values().iterator(); it.hasNext();) {
            final Ref ref = (Ref) it.next();
            // A ref without an object id has no commit to parse, so it is skipped rather than
            // passed to parseCommit.
            if (ref.getObjectId() == null) {
              continue;
            }
            final RevCommit tip = walk.parseCommit(ref.getObjectId());
            // isMergedInto is true when base is reachable from tip, base itself included. For
            // example, a commit whose child is the tip of origin/main counts as pushed.
            if (walk.isMergedInto(base, tip)) {
              return true;
            }
          }
          return false;
        } finally {
          walk.release();
        }
      } finally {
        repo.close();
      }
    } catch (IOException e) {
      // Callers get false both here and when the commit is only local, so they cannot tell the two
      // apart.
      LOG.warn("Cannot check whether " + commit.getText() + " is pushed: " + e.getMessage());
      return false;
    } catch (IllegalArgumentException e) {
      // no Git directory found
      return false;
    }
  }
}
