package norterex;

/**
 * The document of a three-way merge that MergeFactory builds from the conflict state and the
 * merge task runs on.
 */
public interface MergeDocument {

  /**
   * The text the merge result starts from.
   */
  String getText();
}
