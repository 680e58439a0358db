package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Queues work for the background job queue, repository commands included.
 */
public interface TaskQueue extends ActionQueue {
  void enqueue(@NotNull LoadAction action);

  void submit(@NotNull Logs operation);

  /**
   * The background command works through the repository access of this queue.
   */
  void enqueue(@NotNull RepositoryCommand command);

  /**
   * The Git task runs on its repository in the background, shown under the label's title.
   */
  void submit(@NotNull RepositoryTask task, @NotNull JobLabel label);

  /**
   * The path collection task runs on its repositories in the background, shown under the label's
   * title.
   */
  void submit(@NotNull FileCollectionTask task, @NotNull JobLabel label);

  /**
   * The visitor runs on its repositories in the background, shown under the label's title.
   */
  void add(@NotNull VisitorBase visitor, @NotNull JobLabel label);

  /**
   * The command runs like a refreshing run, shown under the progress' title; the lines of its git
   * output that the progress recognizes drive the job's progress instead of being logged.
   */
  void enqueue(@NotNull QueuedCommand command, @NotNull ProgressFactory progress);
}
