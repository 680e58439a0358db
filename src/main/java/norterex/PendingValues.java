package norterex;

import java.util.TreeMap;

import org.jetbrains.annotations.Nullable;

/**
 * Texts set under ordered keys. The text under the highest key is the one shown; setting null
 * removes a key's text, so the text under the next lower key shows again. Not synchronized.
 */
final class PendingValues {
  private final TreeMap values = new TreeMap();

  public void put(Comparable key, @Nullable Object value) {
    if (value == null) {
      values.remove(key);
    } else {
      values.put(key, value);
    }
  }

  /**
   * Null when no key holds a value.
   */
  @Nullable
  public Object get() {
    return values.isEmpty() ? null : values.get(values.lastKey());
  }
}
