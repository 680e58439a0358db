package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * How one compare is shown: in the external compare tool the preferences name, or built in. The
 * external tool gets both files at once; no setting names a tool that opens the files one by one.
 */
public final class CompareSession {
  @NotNull
  private final String name;
  private final boolean external;

  CompareSession(@NotNull String name, boolean external) {
    this.name = name;
    this.external = external;
  }

  public boolean isExternalCompare() {
    return external;
  }

  public boolean isExternalOpen() {
    return false;
  }

  /**
   * The compare tool is started with the left and the right file.
   */
  @NotNull
  public static Runnable compare(@NotNull CompareSession session, @NotNull File leftFile, String leftRevision, String leftName,
                                 @NotNull File rightFile, String rightRevision, String rightName, @NotNull ToolLayouts tools,
                                 @NotNull ProgressMonitor monitor) {
    return new ToolProcess(requireTool(session, tools), new File[] {leftFile, rightFile}, monitor);
  }

  /**
   * The compare tool is started with the one file.
   */
  @NotNull
  public static Runnable open(@NotNull CompareSession session, @NotNull File file, @NotNull ToolLayouts tools, @NotNull ProgressMonitor monitor) {
    return new ToolProcess(requireTool(session, tools), new File[] {file}, monitor);
  }

  @NotNull
  private static File requireTool(@NotNull CompareSession session, @NotNull ToolLayouts tools) {
    final File tool = tools.getCompareTool();
    if (tool == null) {
      throw new IllegalStateException("No compare tool set for " + session.name);
    }
    return tool;
  }
}
