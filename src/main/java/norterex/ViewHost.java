package norterex;

/**
 * A view that shows one project entry at a time.
 */
public interface ViewHost {
  void openProjectEntry(RepoEntry2 entry, boolean checkTrees);

  RepoEntry2 getCurrentProject();
}
