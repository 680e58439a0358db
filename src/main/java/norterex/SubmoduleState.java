package norterex;

/**
 * The state of a submodule in its parent repository.
 */
public enum SubmoduleState {
  /** Checked out and registered with the URL the parent records. */
  OK,
  /** Recorded by the parent but not initialized yet. */
  NOT_INITIALIZED,
  /** Initialized with a URL other than the one the parent records. */
  URL_MISMATCH
}
