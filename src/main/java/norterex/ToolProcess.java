package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Starts an external compare or merge tool with the given files. The tool runs on its own; a tool
 * that cannot be started is reported to the user.
 */
final class ToolProcess implements Runnable {
  private static final Log LOG = LogFactory.getLog("sg.compare");

  @NotNull
  private final List<String> command;
  @NotNull
  private final ProgressMonitor monitor;

  ToolProcess(@NotNull File tool, @NotNull File[] files, @NotNull ProgressMonitor monitor) {
    this.command = new ArrayList<String>();
    this.command.add(tool.getAbsolutePath());
    for (File file : files) {
      this.command.add(file.getAbsolutePath());
    }
    this.monitor = monitor;
  }

  public void run() {
    LOG.debug("Starting " + command);
    try {
      new ProcessBuilder(command).start();
    } catch (IOException e) {
      ErrorReporter.showError("External Tool", "Could not start " + command.get(0) + " for " + Arrays.toString(command.subList(1, command.size()).toArray()) + ".", e.getMessage(), false, monitor);
    }
  }
}
