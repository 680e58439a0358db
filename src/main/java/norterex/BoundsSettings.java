package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The stored bounds of the windows, per window key. Like the table settings they are stored as
 * the list of keys under the name and each key's bounds under name.key.
 */
final class BoundsSettings implements BoundsView {
  private final Map<String, Bounds> bounds = new LinkedHashMap<String, Bounds>();

  public void save(@NotNull String name, @NotNull StateWriter writer) throws StateException {
    writer.writeList(name, new ArrayList<String>(bounds.keySet()));
    for (Iterator<Map.Entry<String, Bounds>> it = bounds.entrySet().iterator(); it.hasNext();) {
      final Map.Entry<String, Bounds> entry = it.next();
      writer.writeObject(name + "." + entry.getKey(), entry.getValue());
    }
  }

  /**
   * Replaces the current bounds by the stored ones; keys without stored bounds are skipped.
   */
  public void load(@NotNull String name, @NotNull StateReader reader) throws StateException {
    final List keys = new ArrayList();
    reader.readList(name, keys);
    bounds.clear();
    for (Iterator it = keys.iterator(); it.hasNext();) {
      final String key = (String) it.next();
      final Bounds stored = (Bounds) reader.readObject(name + "." + key, null);
      if (stored != null) {
        bounds.put(key, stored);
      }
    }
  }
}
