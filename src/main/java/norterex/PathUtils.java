package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers for slash-separated path strings and for paths of files below a root directory.
 */
public final class PathUtils {

  private PathUtils() {
  }

  /**
   * Appends a trailing '/' when the path has none, so a path used as a prefix only matches whole
   * names: "/home/u" gives "/home/u/". The path must already use '/' as separator.
   */
  @NotNull
  public static String normalize(@NotNull String path) {
    return path.endsWith("/") ? path : path + '/';
  }

  /**
   * The path of file below root, ROOT when both are the same directory, or null when file does not
   * lie below root.
   */
  @Nullable
  public static FilePath relativize(@NotNull File root, @NotNull File file) {
    final File absoluteRoot = root.getAbsoluteFile();
    final LinkedList<String> names = new LinkedList<String>();
    for (File current = file.getAbsoluteFile(); current != null; current = current.getParentFile()) {
      if (current.equals(absoluteRoot)) {
        FilePath result = FilePath.ROOT;
        for (String name : names) {
          result = FilePath.resolve(result, name);
        }
        return result;
      }
      names.addFirst(current.getName());
    }
    return null;
  }

  /**
   * ROOT, then each ancestor of the path from the top down, ending with the path itself. For
   * "a/b" the result is ROOT, "a", "a/b".
   */
  @NotNull
  public static List<FilePath> getAncestors(@NotNull FilePath path) {
    final LinkedList<FilePath> result = new LinkedList<FilePath>();
    for (FilePath current = path; current != null; current = current.getParent()) {
      result.addFirst(current);
    }
    return new ArrayList<FilePath>(result);
  }
}
