/*
 * Holds named boolean filter settings and saves them as persistable state. Values live in a map
 * and a missing key reads as false. writeTo stores the sorted key list under "keys" and each value
 * under "key-" plus its name; readFrom reverses this. Keys ["a", "b"], for example, give the
 * entries "keys", "key-a" and "key-b".
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public class FilterState extends SavableState {

    // Registers this class under the name "FilterState", with a factory that builds empty
    // instances.
    public static StateDescriptor createStateDescriptor() {

        StateRegistry r = new StateRegistry();
        r.register("FilterState", FilterState.class, new FilterStateFactory());
        return r;
    }

    // Maps each setting name to a Boolean.
    private final Map values = new HashMap();

    // Sets the value only when the key is missing, so a restored value survives the default.
    public void setDefault(String key, boolean value) {
        if (values.get(key) == null) {
            values.put(key, value);
        }
    }

    // Any key without a stored true, including a missing one, reads as false.
    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    public void setValue(String key, boolean value) {
        values.put(key, value);
    }

    @Override
    public void writeTo(StateWriter writer) throws StateException {
        if (writer == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        super.writeTo(writer);

        // Sorting keeps the written order the same whatever the hash map's order.
        List keys = new ArrayList(values.keySet());
        Collections.sort(keys);

        writer.writeList("keys", keys);
        for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
            String key = (String)iterator.next();
            writer.writeBoolean("key-" + key, (Boolean)values.get(key));
        }
    }

    @Override
    public void readFrom(StateReader reader) throws StateException {
        if (reader == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        super.readFrom(reader);

        // Clears the map first, so keys absent from the stored data do not survive the read.
        values.clear();

        List keys = new ArrayList();
        reader.readList("keys", keys);
        for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
            String key = (String)iterator.next();
            // A key listed without a stored value reads as false.
            boolean value = reader.readBoolean("key-" + key, false);
            values.put(key, value);
        }
    }
}
