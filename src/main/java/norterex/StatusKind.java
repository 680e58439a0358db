package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What happened to a path while a revision was fetched.
 */
public enum StatusKind {
  ADDED("Added"),
  MODIFIED("Modified"),
  DELETED("Deleted"),
  REPLACED("Replaced"),
  MOVED("Moved"),
  COPIED("Copied"),
  PROPERTY_CHANGED("Properties changed of"),
  SKIPPED("Skipped"),
  CONFLICTED("Conflict in"),
  RECEIVING_PROPERTIES("Receiving properties of"),
  RECEIVING_DELTA("Receiving changes of"),
  RECEIVING_FILE("Receiving");

  @NotNull
  private final String verb;

  StatusKind(@NotNull String verb) {
    this.verb = verb;
  }

  /**
   * For example "Added trunk/README".
   */
  @NotNull
  public String describe(String path) {
    return verb + " " + path;
  }
}
