package norterex;

/**
 * What a directory listing entry is on disk.
 */
public enum FileKind {
  FILE,
  DIR,
  SYMLINK
}
