package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Starts the external merge tool the preferences name on a working file.
 */
public final class MergeLauncher {
  /**
   * The launcher for the file of that name; every file uses the same tool.
   */
  @NotNull
  public MergeLauncher forFile(@NotNull String fileName) {
    return this;
  }

  @NotNull
  public Runnable prepare(@NotNull File workFile, String contentName, @NotNull ToolLayouts tools, @NotNull ProgressMonitor monitor) throws BaseAppException {
    final File tool = tools.getMergeTool();
    if (tool == null) {
      throw new BaseAppException(OpenTexts.getNotConfiguredMessage(), OpenTexts.getNotConfiguredDetails());
    }
    return new ToolProcess(tool, new File[] {workFile}, monitor);
  }
}
