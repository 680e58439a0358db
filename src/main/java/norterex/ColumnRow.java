package norterex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * One row of a tools table: its name and the properties stored under their keys. A file tool's
 * name is its file pattern.
 */
public final class ColumnRow implements Persistable {

    @NotNull
    private String name = "";
    private final Map<String, String> properties = new HashMap<String, String>();

    @NotNull
    public String getName() {
        return name;
    }

    public void setName(@NotNull String name) {
        this.name = name;
    }

    /**
     * The value stored under key, or null when there is none.
     */
    public String getProperty(String key) {
        return properties.get(key);
    }

    /**
     * A null value removes the key.
     */
    public void setProperty(@NotNull String key, String value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.put(key, value);
        }
    }

    public void writeTo(@NotNull StateWriter writer) throws StateException {
        writer.writeString("name", name);
        writer.writeList("keys", new ArrayList<String>(properties.keySet()));
        writer.writeList("values", new ArrayList<String>(properties.values()));
    }

    public void readFrom(@NotNull StateReader reader) throws StateException {
        final String name = reader.readString("name", this.name);
        this.name = name != null ? name : "";
        final List keys = new ArrayList();
        final List values = new ArrayList();
        reader.readList("keys", keys);
        reader.readList("values", values);
        for (int i = 0; i < keys.size(); i++) {
            properties.put((String) keys.get(i), (String) values.get(i));
        }
    }
}
