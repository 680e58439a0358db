package norterex;

/**
 * Ends a running external process, e.g. when the user gives up on a hanging one.
 */
public interface ProcessKiller {
  void kill();
}
