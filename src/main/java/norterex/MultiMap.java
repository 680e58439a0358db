package norterex;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Maps each key to a set of values. A key is present while it has at least one value; get on an
 * absent key gives an empty set.
 */
public final class MultiMap<K, V> {

  private final Map<K, Set<V>> map = new HashMap<K, Set<V>>();

  @NotNull
  public static <K, V> MultiMap<K, V> create() {
    return new MultiMap<K, V>();
  }

  private MultiMap() {
  }

  /**
   * The values stored for the key. The set is the stored one, not a copy: it stays valid after
   * remove.
   */
  @NotNull
  public Set<V> get(K key) {
    Set<V> values = map.get(key);
    return values != null ? values : Collections.<V>emptySet();
  }

  public boolean put(K key, V value) {
    Set<V> values = map.get(key);
    if (values == null) {
      values = new LinkedHashSet<V>();
      map.put(key, values);
    }
    return values.add(value);
  }

  public void putAll(K key, @NotNull Iterable<? extends V> values) {
    for (V value : values) {
      put(key, value);
    }
  }

  public boolean containsKey(K key) {
    return map.containsKey(key);
  }

  /**
   * Removes the key with all its values and returns them, or an empty set if the key was absent.
   */
  @NotNull
  public Set<V> remove(K key) {
    Set<V> values = map.remove(key);
    return values != null ? values : Collections.<V>emptySet();
  }

  /**
   * Removes one value of the key; the key goes when it has no value left.
   */
  public boolean removeValue(K key, V value) {
    Set<V> values = map.get(key);
    if (values == null || !values.remove(value)) {
      return false;
    }
    if (values.isEmpty()) {
      map.remove(key);
    }
    return true;
  }

  @NotNull
  public Set<K> keySet() {
    return map.keySet();
  }

  public void clear() {
    map.clear();
  }
}
