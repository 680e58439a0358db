package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The table settings of all tables, kept under the table's state key. Settings for a key are
 * created on first request.
 */
final class TableSettingsMap {
  private final Map<String, TableSettings> settings = new LinkedHashMap<String, TableSettings>();

  @NotNull
  public TableSettings get(@NotNull String key) {
    TableSettings tableSettings = settings.get(key);
    if (tableSettings == null) {
      tableSettings = new TableSettings();
      settings.put(key, tableSettings);
    }
    return tableSettings;
  }

  /**
   * The keys are stored as a list under name, each settings object under name + "." + its key.
   */
  public void save(@NotNull String name, @NotNull StateWriter writer) throws StateException {
    writer.writeList(name, new ArrayList<String>(settings.keySet()));
    for (Iterator<Map.Entry<String, TableSettings>> it = settings.entrySet().iterator(); it.hasNext();) {
      final Map.Entry<String, TableSettings> entry = it.next();
      writer.writeObject(name + "." + entry.getKey(), entry.getValue());
    }
  }

  /**
   * Replaces the current settings by the stored ones; keys without a stored object are skipped.
   */
  public void load(@NotNull String name, @NotNull StateReader reader) throws StateException {
    final List keys = new ArrayList();
    reader.readList(name, keys);
    settings.clear();
    for (Iterator it = keys.iterator(); it.hasNext();) {
      final String key = (String) it.next();
      final TableSettings tableSettings = (TableSettings) reader.readObject(name + "." + key, null);
      if (tableSettings != null) {
        settings.put(key, tableSettings);
      }
    }
  }
}
