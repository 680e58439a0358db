/*
 * Reads a file's content from a commit with JGit and copies it into a new temporary file. export
 * wraps exportIfPresent and turns its null result into an error. exportIfPresent resolves the
 * commit, looks the path up in that commit's tree and streams the blob into the file.
 */
package norterex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectReader;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Writes the content a file has in a revision to a new temporary file in the repository's admin
 * directory. The caller deletes that file.
 */
final class BlobFileExporter {
  private BlobFileExporter() {
  }

  @NotNull
  public static File export(@NotNull FilePath path, @NotNull TreeRef tree, @NotNull RepoConnection connection) throws BaseAppException {
    File file = exportIfPresent(path, tree, connection);
    if (file == null) {
      throw new BaseAppException("File '" + path.getPathString() + "' does not exist in " + tree + ".");
    }
    return file;
  }

  /**
   * Like export, but null when the file does not exist in the revision.
   */
  @Nullable
  public static File exportIfPresent(@NotNull FilePath path, @NotNull TreeRef tree, @NotNull RepoConnection connection) throws BaseAppException {
    Label2 revision = tree.getRevision();
    // Only a tree with a revision can be resolved to a commit here.
    if (revision == null) {
      throw new BaseAppException("Can only export files of a commit, not of the " + tree + ".");
    }
    Repository repository = connection.getRepository().getRepository();
    ObjectReader reader = repository.newObjectReader();
    try {
      RevCommit commit = new RevWalk(reader).parseCommit(CommitIds.toObjectId(revision));
      TreeWalk walk = TreeWalk.forPath(reader, path.getPathString(), commit.getTree());
      // TreeWalk.forPath returns null when the tree has no entry at the path, which callers see as
      // an absent file.
      if (walk == null) {
        return null;
      }
      // Index 0 is the commit's tree, the only tree the walk was given.
      ObjectId blobId = walk.getObjectId(0);
      File file = File.createTempFile("export", ".tmp", connection.getTempDirectory());
      try {
        OutputStream out = new FileOutputStream(file);
        try {
          reader.open(blobId).copyTo(out);
        } finally {
          out.close();
        }
      } catch (IOException e) {
        // The partly written file is removed before the error is rethrown, so a failed copy leaves
        // no partial file behind.
        file.delete();
        throw e;
      }
      return file;
    } catch (IOException e) {
      // Lookup errors and the rethrown copy error both end here, wrapped with the path and the
      // commit text.
      throw new BaseAppException("Could not read file '" + path.getPathString() + "' of commit " + revision.getText() + ".", e);
    } finally {
      // The reader is released on every exit, including the early null return.
      reader.release();
    }
  }
}
