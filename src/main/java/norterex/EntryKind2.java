package norterex;

/**
 * Exactly three instances exist; compare them by identity.
 */
public final class EntryKind2 {
  public static final EntryKind2 FILE = new EntryKind2("file");
  public static final EntryKind2 DIRECTORY = new EntryKind2("directory");
  public static final EntryKind2 SUBMODULE = new EntryKind2("submodule");
  private final String label;

  /**
   * The kind of an index entry: a gitlink is a submodule, a tree a directory, anything else a file.
   */
  public static EntryKind2 fromMode(org.eclipse.jgit.lib.FileMode mode) {
    if (mode == org.eclipse.jgit.lib.FileMode.GITLINK) {
      return SUBMODULE;
    }
    if (mode == org.eclipse.jgit.lib.FileMode.TREE) {
      return DIRECTORY;
    }
    return FILE;
  }

  private EntryKind2(String label) {
    this.label = label;
  }

  public String toString() {
    return this.label;
  }
}
