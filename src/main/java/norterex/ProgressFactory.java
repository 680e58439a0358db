package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Title and progress recognition of a queued job: for each run, the parser that turns the output
 * lines of the job's git process into progress of the given reporter.
 */
public interface ProgressFactory {

  @NotNull
  ProgressLineParser createParser(@NotNull ProgressReporter progress);
}
