package norterex;

import java.io.IOException;

/**
 * Solves the conflicts of a file, either with an external solver or in the built-in view.
 */
public interface ComparatorListener {
  /**
   * Returns the action that opens the built-in conflict solver, or null when the external solver
   * already ran.
   */
  ShellConsumer mergeConflicts(FileSource fileSource, ConflictInput conflicts, ProgressMonitor monitor) throws IOException;
}
