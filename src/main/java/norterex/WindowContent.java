package norterex;

/**
 * What a project window shows: the view of its project, or the empty view while it has none.
 */
public interface WindowContent {
  /**
   * True while a project is shown, so opening another one would replace it.
   */
  boolean isInUse();

  void openLocalRepository();

  void cloneRepository();
}
