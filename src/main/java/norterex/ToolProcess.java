package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Starts an external compare or merge tool with the given files. The tool runs on its own; a tool
 * that cannot be started is reported to the user.
 */
final class ToolProcess implements Runnable {
  private static final Log LOG = LogFactory.getLog("sg.compare");

  @NotNull
  private final List<String> command;
  @Nullable
  private final File directory;
  @NotNull
  private final ProgressMonitor monitor;

  ToolProcess(@NotNull File tool, @NotNull File[] files, @NotNull ProgressMonitor monitor) {
    this(new ArrayList<String>(), null, monitor);
    this.command.add(tool.getAbsolutePath());
    for (File file : files) {
      this.command.add(file.getAbsolutePath());
    }
  }

  /**
   * A null directory runs the command in the program's working directory.
   */
  ToolProcess(@NotNull List<String> command, @Nullable File directory, @NotNull ProgressMonitor monitor) {
    this.command = command;
    this.directory = directory;
    this.monitor = monitor;
  }

  public void run() {
    LOG.debug("Starting " + command);
    try {
      Process process = new ProcessBuilder(command).directory(directory)
          .redirectOutput(ProcessBuilder.Redirect.INHERIT).redirectError(ProcessBuilder.Redirect.INHERIT).start();
      process.getOutputStream().close();
    } catch (IOException e) {
      ErrorReporter.showError("External Tool", "Could not start " + command.get(0) + " for " + Arrays.toString(command.subList(1, command.size()).toArray()) + ".", e.getMessage(), false, monitor);
    }
  }
}
