package norterex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.jetbrains.annotations.NotNull;

/**
 * Compares files of a Git project window: each file as committed in HEAD against the file in the
 * working tree, in the compare the comparator opens. The HEAD content is read on the window's job
 * queue.
 */
final class ToolbarState {
  @NotNull
  private final ComparatorAction comparator;
  @NotNull
  private final ShellSource shellSource;
  @NotNull
  private final TaskQueue queue;

  ToolbarState(@NotNull ComparatorAction comparator, @NotNull ShellSource shellSource, @NotNull TaskQueue queue) {
    this.comparator = comparator;
    this.shellSource = shellSource;
    this.queue = queue;
  }

  /**
   * Queues one compare per file source (FileSource) of the list.
   */
  public void handle(@NotNull List sources) {
    for (Iterator i = sources.iterator(); i.hasNext();) {
      final FileSource source = (FileSource) i.next();
      queue.submit(new Logs(shellSource) {
        protected ShellConsumer execute(@NotNull ProgressReporter progress, @NotNull CancelCheck cancel, @NotNull ProgressMonitor monitor) throws BaseAppException {
          return compare(source, monitor);
        }
      });
    }
  }

  private ShellConsumer compare(@NotNull FileSource source, @NotNull ProgressMonitor monitor) throws BaseAppException {
    File workingFile = source.getDirectory();
    String name = source.getPath().getDisplayName();
    File headFile;
    try {
      headFile = readHeadVersion(source);
    } catch (IOException e) {
      throw new BaseAppException(e, "The HEAD version of " + name + " could not be read.");
    }
    return comparator.compareFiles(
        new WrappedCompareInput(headFile, name + " (HEAD)", null, source, null, null),
        new WrappedCompareInput(workingFile, name + " (Working Tree)", null, source, null, source),
        name, true, monitor);
  }

  /**
   * The file's content in HEAD, in a temporary file; an empty file when HEAD does not hold it.
   */
  @NotNull
  private static File readHeadVersion(@NotNull FileSource source) throws IOException {
    File file = TempFiles.create("head", "", source.getPath().getName());
    Repository jgit = new FileRepositoryBuilder().setWorkTree(source.getRepository().getDirectory()).build();
    RevWalk walk = new RevWalk(jgit);
    try {
      ObjectId head = jgit.resolve("HEAD");
      if (head == null) {
        return file;
      }
      RevCommit commit = walk.parseCommit(head);
      String path = Repository.stripWorkDir(jgit.getWorkTree(), source.getDirectory());
      TreeWalk treeWalk = TreeWalk.forPath(jgit, path, commit.getTree());
      if (treeWalk != null) {
        OutputStream output = new FileOutputStream(file);
        try {
          jgit.open(treeWalk.getObjectId(0)).copyTo(output);
        } finally {
          output.close();
        }
      }
    } finally {
      walk.release();
      jgit.close();
    }
    return file;
  }
}
