/*
 * Compares a FileSource against content fetched from its repository. compute opens a RepoContext
 * for the source's repository, hands it to the subclass's compareWith, and clears the context's
 * state afterwards. createModel builds the descriptor from the stored factory for the same source.
 * The static helper writes a file's content at a labelled location into a temporary file for
 * subclasses to compare against.
 */
package norterex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;

/**
 * Compares a file against a revision fetched from the repository.
 */
public abstract class AbstractRevisionCompare implements ComparisonTask<RepoContextFactory> {

  private final FileSource comparison;
  private final DescriptorFactory modelFactory;

  protected AbstractRevisionCompare(FileSource comparison, @NotNull DescriptorFactory model) {
    this.comparison = comparison;
    this.modelFactory = model;
  }

  @Override
  public final ShellConsumer compute(@NotNull RepoContextFactory context, @NotNull ProgressReporter progress, @NotNull CancelCheck cancelCheck, @NotNull ProgressMonitor monitor) {
    // A new context is created on every call. The finally below clears its state whether
    // compareWith returns or throws, so subclasses must not keep the context after compareWith
    // ends.
    RepoContext descr = context.createContext(comparison.getRepository());
    try {
      return compareWith(comparison, descr, monitor);
    } finally {
      descr.clearState();
    }
  }

  protected abstract ShellConsumer compareWith(FileSource source, RepoContext context, ProgressMonitor monitor);

  @Override
  public final Identifiable createModel() {
    return modelFactory.create(comparison, true);
  }

  /**
   * Writes the file's content at the given location into a temporary file.
   * @return the temporary file; left empty if the file does not exist at that location
   */
  public static File fetchRevisionFile(FilePath filePath, LabelledLocation baseLocation, RepoContext context) {
    // Passing false means that a file unknown at that location yields the still-empty temp file
    // instead of an error.
    return writeRevisionToTemp(filePath, baseLocation, false, context);
  }

  @SneakyThrows
  private static File writeRevisionToTemp(FilePath filePath, LabelledLocation baseLocation, boolean allowMissingFile, RepoContext context) {
    try {
      // The temp file is created before the existence check, so even the missing-file path returns
      // a real, empty file. With the flag set, a missing file raises BaseAppException instead.
      File tempFile = TempFiles.create("compare", "", filePath.getName());
      HgFileCommands commands = context.createFileCommands();
      if (!commands.isKnown(filePath, baseLocation)) {
        if (allowMissingFile) {
          throw new BaseAppException("File '" + filePath + "' does not exist.");
        }
        return tempFile;
      }
      OutputStream outputStream = new FileOutputStream(tempFile);
      try {
        commands.cat(baseLocation, filePath, outputStream, CancelCheck.NONE);
      } finally {
        outputStream.close();
      }
      return tempFile;
    } catch (IOException e) {
      throw new BaseAppException("Could not fetch revision " + baseLocation + " for " + filePath, e);
    }
  }

}
