package norterex;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The paths of a status walk: the entries it holds, and for the paths selected for the walk the
 * flags they were selected with.
 */
final class StatusResult {

  private final Set entries = new HashSet();
  private final Map<FilePath, StatusFlag> flags = new HashMap<FilePath, StatusFlag>();

  StatusResult() {
  }

  /**
   * A result holding the given entries, e.g. the paths a walk has completed.
   */
  @NotNull
  public static StatusResult of(@NotNull Set entries) {
    StatusResult result = new StatusResult();
    result.entries.addAll(entries);
    return result;
  }

  @NotNull
  public Set getEntries() {
    return Collections.unmodifiableSet(entries);
  }

  public void add(@NotNull Object entry) {
    entries.add(entry);
  }

  /**
   * Adds flag to the flags path already has.
   */
  public void put(@NotNull FilePath path, @NotNull StatusFlag flag) {
    flags.put(path, StatusFlag.union(flags.get(path), flag));
  }

  /**
   * Whether the path was selected for the walk; with recursive, also when one of its parents was.
   */
  public boolean isTracked(@NotNull FilePath path, boolean recursive) {
    if (flags.containsKey(path)) {
      return true;
    }
    if (!recursive) {
      return false;
    }
    for (FilePath parent = path; !parent.isRoot(); ) {
      parent = parent.getParent();
      if (flags.containsKey(parent)) {
        return true;
      }
    }
    return false;
  }

  /**
   * The selected paths with their flags.
   */
  @NotNull
  public Map<FilePath, StatusFlag> getFlags() {
    return flags;
  }
}
