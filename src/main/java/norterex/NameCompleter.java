/*
 * Completes a typed prefix against the FilePath entries a subclass supplies, comparing
 * case-insensitively with both the path string and the display name. One leading slash is dropped
 * first, so "/Src" and "src" match alike, and an empty prefix matches every entry. A display name
 * is added only when it differs from the path string, and the combined list is sorted before it is
 * returned.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public abstract class NameCompleter
  implements Completer {
  protected abstract Set entries();

  protected NameCompleter() {
  }

  @SuppressWarnings("unchecked")
  @Override
  public List complete(final String fileNamePrefix) {
    final String namePrefix;
    if (fileNamePrefix.startsWith("/")) {
      namePrefix = fileNamePrefix.substring(1);
    } else {
      namePrefix = fileNamePrefix;
    }
    final String lowerQuery = namePrefix.toLowerCase();

    final List result = new ArrayList();
    for (final FilePath path : (Set<FilePath>) entries()) {
      final String pathName = path.getPathString();
      if (pathName.toLowerCase().startsWith(lowerQuery)) {
        result.add(pathName);
      }
      final String displayName = path.getDisplayName();
      if (displayName.toLowerCase().startsWith(lowerQuery)) {
        if (!pathName.equals(displayName)) {
          result.add(displayName);
        }
      }
    }
    Collections.sort(result, new KeyComparator(new EntryKeyFunction(this), ObjectUtils.NATURAL));
    return result;
  }
}
