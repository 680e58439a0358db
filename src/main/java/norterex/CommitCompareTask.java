package norterex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import lombok.SneakyThrows;
import org.eclipse.jgit.util.io.NullOutputStream;
import org.jetbrains.annotations.NotNull;

/**
 * Opens the conflict solver for a file left in conflict by a Mercurial merge: the base is the
 * common ancestor of the two working-copy parents, left is the first (local) parent and right the
 * second (other) parent; the working file receives the result.
 */
final class CommitCompareTask implements ComparisonTask<RepoContextFactory> {

  private final FileSource source;
  private final ComparatorListener opener;

  public CommitCompareTask(@NotNull FileSource source, @NotNull ComparatorListener opener) {
    this.source = source;
    this.opener = opener;
  }

  /**
   * The context state is cleared afterwards, also when fetching a side fails.
   */
  @Override
  @SneakyThrows
  public ShellConsumer compute(@NotNull RepoContextFactory context, @NotNull ProgressReporter progress, @NotNull CancelCheck cancelCheck, @NotNull ProgressMonitor monitor) {
    RepoContext descr = context.createContext(source.getRepository());
    File base;
    File local;
    File other;
    try {
      FilePath path = source.getPath();
      base = fetch(descr, "ancestor(p1(),p2())", path, cancelCheck);
      local = fetch(descr, "p1()", path, cancelCheck);
      other = fetch(descr, "p2()", path, cancelCheck);
    } finally {
      descr.clearState();
    }
    return opener.mergeConflicts(source, new Conflict(source, base, local, other), monitor);
  }

  @Override
  public Identifiable createModel() {
    return TextFileCodec.create(source);
  }

  /**
   * Writes the file's content in the given revision into a temporary file; the file stays empty
   * when the revision does not hold it.
   */
  private static File fetch(RepoContext context, String revision, FilePath path, CancelCheck cancelCheck) throws Exception {
    File tempFile = TempFiles.create("conflict", "", path.getName());
    OutputStream outputStream = new FileOutputStream(tempFile);
    try {
      context.getSettings().getExecutable().execute("cat", context.getProject().getDirectory(), outputStream, NullOutputStream.INSTANCE,
          EmptyInputStream.INSTANCE, "", cancelCheck, "-r", revision, path.toOsPath());
    } finally {
      outputStream.close();
    }
    return tempFile;
  }

  private static final class Conflict implements ConflictInput {
    private final FileSource source;
    private final File base;
    private final File local;
    private final File other;

    Conflict(FileSource source, File base, File local, File other) {
      this.source = source;
      this.base = base;
      this.local = local;
      this.other = other;
    }

    public File getBaseContent() {
      return base;
    }

    public String getBaseName() {
      return "Base";
    }

    public File getLeftContent() {
      return local;
    }

    public String getLeftName() {
      return "Local";
    }

    public File getRightContent() {
      return other;
    }

    public File getMergeFile() {
      return source.getDirectory();
    }

    public String getMergeName() {
      return source.getPath().getDisplayName() + " (Working Copy)";
    }

    public FileSource getFileSource() {
      return source;
    }
  }
}
