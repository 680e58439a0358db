package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Operations on Subversion repository paths, which use '/' as separator.
 */
public final class SvnPathUtil {
  private SvnPathUtil() {
  }

  @NotNull
  public static String removeLeadingSlash(@NotNull String path) {
    int start = 0;
    while (start < path.length() && path.charAt(start) == '/') {
      start++;
    }
    return path.substring(start);
  }

  /**
   * Whether path lies below parent. An empty parent is the root, which holds every path. Unless
   * strict, a path equal to parent counts as well.
   */
  public static boolean isChildOf(@NotNull String path, @NotNull String parent, boolean strict) {
    if (parent.length() == 0) {
      return !strict || path.length() > 0;
    }
    if (path.equals(parent)) {
      return !strict;
    }
    return path.startsWith(parent) && path.charAt(parent.length()) == '/';
  }

  /**
   * The part of path below base, "" for path equal to base. path must lie below base (see
   * isChildOf).
   */
  @NotNull
  public static String relativize(@NotNull String base, @NotNull String path) {
    Assertions.assertTrue(isChildOf(path, base, false));
    if (base.length() == 0 || path.length() == base.length()) {
      return path.substring(base.length());
    }
    return path.substring(base.length() + 1);
  }

  /**
   * Joins both paths with one '/' between them; an empty side gives the other one.
   */
  @NotNull
  public static String append(@NotNull String base, @NotNull String path) {
    String child = removeLeadingSlash(path);
    int end = base.length();
    while (end > 0 && base.charAt(end - 1) == '/') {
      end--;
    }
    String parent = base.substring(0, end);
    if (parent.length() == 0) {
      return child;
    }
    if (child.length() == 0) {
      return parent;
    }
    return parent + '/' + child;
  }
}
