package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The accelerator bindings of one view, stored per action key. The keys are written as a list,
 * and each accelerator under "action-" plus its key.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class BindingSource implements Persistable {

    private final Map bindings = new HashMap();

    public static void registerTypes(@NotNull StateRegistry registry) {
        registry.register("Accelerators", BindingSource.class, new Factory());
    }

    /**
     * True when an accelerator, possibly an empty one, is stored for the action key.
     */
    public boolean hasAccelerator(@NotNull String key) {
        return bindings.containsKey(key);
    }

    @Nullable
    public String getAccelerator(@NotNull String key) {
        return (String) bindings.get(key);
    }

    /**
     * An empty value stores that the action has no accelerator.
     */
    public void setAccelerator(@NotNull String key, @NotNull String value) {
        bindings.put(key, value);
    }

    @NotNull
    public Collection getKeys() {
        return Collections.unmodifiableCollection(bindings.keySet());
    }

    public void writeTo(@NotNull StateWriter writer) throws StateException {
        final List keys = new ArrayList(bindings.keySet());
        // Sorted so the written order does not depend on HashMap iteration order.
        Collections.sort(keys);

        writer.writeList("actions", keys);
        for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
            final String key = (String) iterator.next();
            writer.writeString("action-" + key, (String) bindings.get(key));
        }
    }

    public void readFrom(@NotNull StateReader reader) throws StateException {
        final List keys = new ArrayList();
        reader.readList("actions", keys);

        bindings.clear();
        for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
            final String key = (String) iterator.next();
            bindings.put(key, reader.readString("action-" + key, null));
        }
    }

    private static final class Factory implements StateFactory {
        public ProjectContainer create() {
            return new BindingSource();
        }
    }
}
