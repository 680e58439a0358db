package norterex;

/**
 * What a directory listing entry is on disk.
 */
public enum EntryType {
  FILE, DIR, SYMLINK
}
