package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Whether conflicts are solved in the external merge tool the preferences name, and the launch of
 * that tool.
 */
public final class ConflictSolverSettings {
  @NotNull
  private final ToolLayouts tools;

  public ConflictSolverSettings(@NotNull ToolLayouts tools) {
    this.tools = tools;
  }

  public boolean useExternalSolver() {
    return tools.getMergeTool() != null;
  }

  /**
   * The merge tool is started with the base, left, right and merge files, in that order.
   */
  public static void launch(@NotNull ConflictState state, String contentName, @NotNull String title, @NotNull ConflictSolverSettings settings,
                            @NotNull ToolLayouts tools, @NotNull ProgressMonitor monitor) {
    final File tool = tools.getMergeTool();
    if (tool == null) {
      throw new IllegalStateException("No merge tool set for " + title);
    }
    new ToolProcess(tool, new File[] {state.getBaseFile(), state.getLeftFile(), state.getRightFile(), state.getMergeFile()}, monitor).run();
  }
}
