package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Further work on a log window, run once the window is open.
 */
public interface PostProcessor {
  void process(@NotNull LogFrame frame);
}
