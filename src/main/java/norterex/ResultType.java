package norterex;

/**
 * Where a view's repository stands: a root, a submodule (possibly shown as a root of its own), a
 * nested repository that is no submodule, missing or failed to load.
 */
public enum ResultType {
  ROOT,
  /** A submodule that is shown as a root. */
  SUBMODULE_ROOT,
  SUBMODULE,
  /** A repository inside another one's working tree that is not registered as submodule. */
  NESTED,
  MISSING,
  ERROR;

  /**
   * The repository could be read, so its contents can be worked with.
   */
  public static boolean isUsable(ResultType location) {
    return location != MISSING && location != ERROR;
  }

  public static boolean isSubmodule(ResultType location) {
    return location == SUBMODULE || location == SUBMODULE_ROOT;
  }

  /**
   * A repository that lies inside the working tree of its parent.
   */
  public static boolean isNestedRepository(ResultType location) {
    return location == SUBMODULE || location == NESTED;
  }
}
