/*
 * For each parent, a recursive tree walk pairs the parent's tree (index 0) with the commit's tree
 * (index 1). Each path whose entries differ is classified as added, deleted or modified and passed
 * to the handler as a RepoEvent. One ObjectReader serves the RevWalk and every TreeWalk and is
 * released in finally, even on failure. An empty parents list reports nothing, though the commit
 * is still parsed.
 */
package norterex;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectReader;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.jetbrains.annotations.NotNull;

/**
 * Reports the files that differ between a commit and each of its parents. Descending (asc false)
 * goes from the parent to the commit and reports each change with the parent, ascending reports it
 * with the commit.
 */
final class ParentDiffWalker {

  @NotNull
  private final LocalRepository repository;
  private final boolean asc;

  ParentDiffWalker(@NotNull LocalRepository repository, boolean asc) {
    this.repository = repository;
    this.asc = asc;
  }

  public void walk(@NotNull List parents, @NotNull Label2 commit, @NotNull EventHandler2 handler) throws BaseAppException {
    ObjectReader reader = repository.getRepository().newObjectReader();
    try {
      RevWalk revWalk = new RevWalk(reader);
      // The commit tree is resolved once and reused against every parent.
      ObjectId commitTree = revWalk.parseCommit(CommitIds.toObjectId(commit)).getTree();
      for (Iterator i = parents.iterator(); i.hasNext();) {
        Label2 parent = (Label2) i.next();
        TreeWalk walk = new TreeWalk(reader);
        // Recursive mode descends into subtrees, so the reported entries are files and not
        // directories.
        walk.setRecursive(true);
        walk.addTree(revWalk.parseCommit(CommitIds.toObjectId(parent)).getTree());
        walk.addTree(commitTree);
        while (walk.next()) {
          // A MISSING mode means the path is absent from that tree.
          boolean inParent = walk.getFileMode(0) != FileMode.MISSING;
          boolean inCommit = walk.getFileMode(1) != FileMode.MISSING;
          FileStatusCode status;
          if (!inParent) {
            status = FileStatusCode.ADDED;
          } else if (!inCommit) {
            status = FileStatusCode.DELETED;
          } else if (!walk.idEqual(0, 1)) {
            status = FileStatusCode.MODIFIED;
          } else {
            continue;
          }
          handler.handleEvent(new RepoEvent(asc ? commit : parent, FilePath.of(walk.getPathString()), status));
        }
      }
    } catch (IOException e) {
      // The I/O failure is wrapped so callers only handle the application exception.
      throw new BaseAppException(e);
    } finally {
      reader.release();
    }
  }
}
