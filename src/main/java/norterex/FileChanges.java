package norterex;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNPropertyValue;

/**
 * Property changes collected per file: each path maps to its changed properties and their new
 * values, both in the order they were reported.
 */
public final class FileChanges {
  private final Map<String, Map<String, SVNPropertyValue>> changes = new LinkedHashMap<String, Map<String, SVNPropertyValue>>();

  public FileChanges() {
  }

  public boolean isEmpty() {
    return changes.isEmpty();
  }

  @NotNull
  public Set<String> getPaths() {
    return Collections.unmodifiableSet(changes.keySet());
  }

  /**
   * The changed properties of the path, empty for a path without changes.
   */
  @NotNull
  public Map<String, SVNPropertyValue> getChanges(@NotNull String path) {
    final Map<String, SVNPropertyValue> properties = changes.get(path);
    return properties != null ? Collections.unmodifiableMap(properties) : Collections.<String, SVNPropertyValue>emptyMap();
  }

  /**
   * A later value for the same path and property replaces the earlier one.
   */
  public void setProperty(@NotNull String path, @NotNull String name, SVNPropertyValue value) {
    Map<String, SVNPropertyValue> properties = changes.get(path);
    if (properties == null) {
      properties = new LinkedHashMap<String, SVNPropertyValue>();
      changes.put(path, properties);
    }
    properties.put(name, value);
  }
}
