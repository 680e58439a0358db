package norterex;

/**
 * Exactly three instances exist; compare them by identity.
 */
public final class EntryKind2 {
  public static final EntryKind2 FILE = new EntryKind2("file");
  public static final EntryKind2 DIRECTORY = new EntryKind2("directory");
  public static final EntryKind2 SUBMODULE = new EntryKind2("submodule");
  private final String label;

  private EntryKind2(String label) {
    this.label = label;
  }

  public String toString() {
    return this.label;
  }
}
