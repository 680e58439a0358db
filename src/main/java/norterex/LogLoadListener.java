/*
 * Callback for log walks: onNode answers false to pause, and checkCancelled throws to stop.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface LogLoadListener {

  boolean onNode(@NotNull CommitNode node);

  void checkCancelled() throws AppException;

}
