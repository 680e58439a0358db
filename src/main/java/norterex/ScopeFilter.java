package norterex;

import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The part of a working copy a status walk reports: the selected paths and everything below them.
 * Directories on the way down to a selected path are walked too, but only their own state is
 * reported.
 */
final class ScopeFilter {

  /**
   * Selected paths with the flags they were selected with.
   */
  private final Map<FilePath, StatusFlag> entries;

  ScopeFilter(@NotNull Map<FilePath, StatusFlag> entries, @NotNull PathIndex context) {
    this.entries = entries;
  }

  /**
   * The flags of path: its own selection flags, and SCOPED for a directory inside the scope or
   * holding a selected file directly. Null when the scope holds none, e.g. for a directory that
   * only leads to selected paths.
   */
  @Nullable
  public StatusFlag flagsFor(@NotNull FilePath path, boolean file) {
    StatusFlag flags = entries.get(path);
    if (!file) {
      for (Iterator<FilePath> it = entries.keySet().iterator(); it.hasNext();) {
        FilePath entry = it.next();
        if (entry.isPrefixOf(path) || path.equals(entry.getParent())) {
          flags = StatusFlag.union(flags, StatusFlag.SCOPED);
          break;
        }
      }
    }
    return flags;
  }

  /**
   * Whether path is a selected path or lies below one.
   */
  public boolean matches(@NotNull FilePath path) {
    for (Iterator<FilePath> it = entries.keySet().iterator(); it.hasNext();) {
      if (it.next().isPrefixOf(path)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Files match when they are in the scope. Directories also match when a selected path lies
   * below them, so the walk can reach it.
   */
  public boolean matches(@NotNull FilePath path, boolean file) {
    if (matches(path)) {
      return true;
    }
    if (file) {
      return false;
    }
    for (Iterator<FilePath> it = entries.keySet().iterator(); it.hasNext();) {
      if (path.isPrefixOf(it.next())) {
        return true;
      }
    }
    return false;
  }
}
