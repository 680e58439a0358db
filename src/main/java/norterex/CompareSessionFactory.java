package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the compare session of a compare: external when the preferences name a compare tool.
 */
public final class CompareSessionFactory {
  @NotNull
  private final ToolLayouts tools;

  public CompareSessionFactory(@NotNull ToolLayouts tools) {
    this.tools = tools;
  }

  @NotNull
  public CompareSession getSession(@NotNull String queueName) {
    return new CompareSession(queueName, tools.getCompareTool() != null);
  }
}
