/*
 * Shortens paths by replacing a known leading directory with its abbreviation, such as "~" for the
 * home directory on Unix. Abbreviations are kept most-recent-first, and abbreviate uses the first
 * one whose replacement starts the path. Before comparison, both the path and the replacement have
 * backslashes turned into slashes and pass through PathUtils.normalize. The returned suffix is cut
 * from the original path.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

final public class PathAbbreviator
{
  public static PathAbbreviator createDefault()
  {
    PathAbbreviator abbreviator = new PathAbbreviator();
    if (Platform.isUnix())
    {
      abbreviator.addPrefix("~", Paths.HOME_DIR);
    }
    return abbreviator;
  }

  public static PathAbbreviator createEmpty()
  {
    return new PathAbbreviator();
  }

  final private Map prefixMap = new HashMap();
  final private List prefixes = new ArrayList();

  private PathAbbreviator() {}

  public List/*<String>*/ getPrefixes()
  {
    List list = Collections.unmodifiableList(prefixes);
    return list;
  }

  public String getReplacement(String prefix)
  {
    return (String)prefixMap.get(prefix);
  }

  public void addPrefix(String abbreviation, String replacement)
  {
    // Adding an existing abbreviation moves it to the front and replaces its directory, so later
    // additions win when prefixes overlap.
    prefixes.remove(abbreviation);
    prefixes.add(0, abbreviation);
    prefixMap.put(abbreviation, PathUtils.normalize(normalizeSeparators(replacement)));
  }

  /**
   * Abbreviate the path if possible, otherwise return path
   */
  public String abbreviateNullable(String path)
  {
    // A null path comes back as null instead of reaching abbreviate.
    if (path == null)
      return null;
    return abbreviate(path);
  }

  @NotNull
  public String abbreviate(String path)
  {
    String pathNormalized = normalizeSeparators(path);
    // Turning backslashes into slashes keeps the length, so indices into the normalized path also
    // fit the original.
    Assertions.assertTrue(pathNormalized.length() == path.length());
    pathNormalized = PathUtils.normalize(pathNormalized);
    for (Iterator iterator = prefixes.iterator(); iterator.hasNext(); )
    {
      String prefix = (String)iterator.next();
      String replacement = (String)prefixMap.get(prefix);
      if (!pathNormalized.startsWith(replacement))
        continue;
      // If the path is just the replacement, we only replace all but the trailing character
      // which normalizing has appended.
      int endIndex = path.length();
      // Example with the stored replacement "/home/u/": the path "/home/u" normalizes to the
      // length of the replacement, so endIndex drops from 7 to 6 and startIndex is min(7, 6) = 6.
      // The result is "~". For "/home/u/docs", startIndex is 7 and the result is "~/docs".
      if (pathNormalized.length() > path.length() && pathNormalized.length() == replacement.length())
        --endIndex;
      int startIndex = Math.min(replacement.length() - 1, endIndex);
      String result = prefix + path.substring(startIndex, endIndex);
      return result;
    }
    // With no match, the original path comes back unnormalized.
    return path;
  }

  private String normalizeSeparators(String s)
  {
    return s.replace('\\', '/');
  }
}
