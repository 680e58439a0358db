package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A '/'-separated path below a root, such as a file inside a repository. ROOT has no segments.
 * getPath() always starts with '/', so "a/b" and "/a/b" give "/a/b"; isAbsolute() only remembers
 * whether the parsed text started with '/', and equality ignores it.
 */
public final class FilePath {

  public static final FilePath ROOT = new FilePath(new String[0], true);

  @NotNull
  private final String[] segments;
  private final boolean absolute;

  private FilePath(@NotNull String[] segments, boolean absolute) {
    this.segments = segments;
    this.absolute = absolute;
  }

  /**
   * Whether the text is a path of plain names: an optional leading and trailing '/', no empty
   * names in between and no "." or "..".
   */
  public static boolean isValid(@Nullable String path) {
    if (path == null || path.indexOf('\0') >= 0 || path.indexOf('\\') >= 0) {
      return false;
    }
    String inner = trimSlashes(path);
    if (inner.length() == 0) {
      return true;
    }
    for (String segment : inner.split("/", -1)) {
      if (segment.length() == 0 || segment.equals(".") || segment.equals("..")) {
        return false;
      }
    }
    return true;
  }

  /**
   * Parses a path; empty names from repeated slashes are skipped, so "a//b/" gives "/a/b".
   */
  @NotNull
  public static FilePath of(@NotNull String path) {
    if (path == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    List<String> result = new ArrayList<String>();
    for (String segment : path.split("/")) {
      if (segment.length() > 0) {
        result.add(segment);
      }
    }
    return new FilePath(result.toArray(new String[result.size()]), path.startsWith("/"));
  }

  /**
   * The child path below parent; for example "/a" and "b/c" give "/a/b/c".
   */
  @NotNull
  public static FilePath resolve(@NotNull FilePath parent, @NotNull FilePath child) {
    if (child.isRoot()) {
      return parent;
    }
    String[] result = Arrays.copyOf(parent.segments, parent.segments.length + child.segments.length);
    System.arraycopy(child.segments, 0, result, parent.segments.length, child.segments.length);
    return new FilePath(result, parent.absolute);
  }

  @NotNull
  public static FilePath resolve(@NotNull FilePath parent, @NotNull String child) {
    return resolve(parent, of(child));
  }

  public boolean isRoot() {
    return this.segments.length == 0;
  }

  public boolean isAbsolute() {
    return this.absolute;
  }

  /**
   * The last name, or "" for ROOT.
   */
  @NotNull
  public String getName() {
    return isRoot() ? "" : this.segments[this.segments.length - 1];
  }

  /**
   * The text after the last '.' of the name, or null when the name has no '.' after its first
   * character.
   */
  @Nullable
  public String getExtension() {
    String name = getName();
    int index = name.lastIndexOf('.');
    return index > 0 ? name.substring(index + 1) : null;
  }

  /**
   * The parent path, or null for ROOT.
   */
  @Nullable
  public FilePath getParent() {
    if (isRoot()) {
      return null;
    }
    return new FilePath(Arrays.copyOf(this.segments, this.segments.length - 1), this.absolute);
  }

  /**
   * The first name as a relative path of one segment, or null for ROOT; "/a/b" gives "a".
   */
  @Nullable
  public FilePath getFirstSegment() {
    if (isRoot()) {
      return null;
    }
    return new FilePath(new String[] { this.segments[0] }, false);
  }

  /**
   * Whether other equals this path or lies below it; ROOT is a prefix of every path.
   */
  public boolean isPrefixOf(@NotNull FilePath other) {
    if (other.segments.length < this.segments.length) {
      return false;
    }
    for (int i = 0; i < this.segments.length; i++) {
      if (!this.segments[i].equals(other.segments[i])) {
        return false;
      }
    }
    return true;
  }

  /**
   * This path relative to base, ROOT when both are equal, or null when this path is not below
   * base.
   */
  @Nullable
  public FilePath relativeTo(@NotNull FilePath base) {
    if (!base.isPrefixOf(this)) {
      return null;
    }
    return new FilePath(Arrays.copyOfRange(this.segments, base.segments.length, this.segments.length), false);
  }

  /**
   * The path with a leading '/', "/" for ROOT.
   */
  @NotNull
  public String getPath() {
    return "/" + join('/');
  }

  /**
   * The path without a leading '/', "" for ROOT.
   */
  @NotNull
  public String getPathString() {
    return join('/');
  }

  /**
   * The path as the directory holding further paths: without a leading '/', ending in '/', "" for
   * ROOT.
   */
  @NotNull
  public String getDirectoryPrefix() {
    return isRoot() ? "" : join('/') + "/";
  }

  /**
   * The path with the platform's separator, for use as a child of a java.io.File.
   */
  @NotNull
  public String toOsPath() {
    return join(File.separatorChar);
  }

  /**
   * The path as shown to users: without a leading '/', and "/" for ROOT.
   */
  @NotNull
  public String getDisplayName() {
    return isRoot() ? "/" : join('/');
  }

  @NotNull
  private String join(char separator) {
    StringBuilder builder = new StringBuilder();
    for (String segment : this.segments) {
      if (builder.length() > 0) {
        builder.append(separator);
      }
      builder.append(segment);
    }
    return builder.toString();
  }

  @NotNull
  private static String trimSlashes(@NotNull String path) {
    int start = path.startsWith("/") ? 1 : 0;
    int end = path.length() > start && path.endsWith("/") ? path.length() - 1 : path.length();
    return path.substring(start, end);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof FilePath && Arrays.equals(this.segments, ((FilePath) o).segments);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(this.segments);
  }

  @Override
  public String toString() {
    return getPath();
  }
}
