package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What repository actions need from the window they run in: its task queue and its progress
 * monitor.
 */
public interface RepositoryContext2 {

  @NotNull
  TaskQueue getTaskQueue();

  @NotNull
  ProgressMonitor getProgressMonitor();
}
