package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Collects ref labels per key, such as a revision or a commit node. Keys and values keep the order
 * in which they were first added.
 */
public final class RefRegistry {

   private final Map valuesByKey = new LinkedHashMap();

   private RefRegistry() {
   }

   @NotNull
   public static RefRegistry create() {
      return new RefRegistry();
   }

   public void add(@NotNull final Object key, @NotNull final Object value) {
      getOrCreate(key).add(value);
   }

   /**
    * Adds all values to those already held for the key.
    */
   public void assign(@NotNull final Object key, @NotNull final Collection values) {
      getOrCreate(key).addAll(values);
   }

   /**
    * A copy of the values held for the key, empty when there are none.
    */
   @NotNull
   public Set valuesOf(final Object key) {
      final Set values = (Set) valuesByKey.get(key);
      return values == null ? new LinkedHashSet() : new LinkedHashSet(values);
   }

   public boolean isKnown(final Object key) {
      return valuesByKey.containsKey(key);
   }

   public void clear() {
      valuesByKey.clear();
   }

   /**
    * A new, modifiable list of the keys.
    */
   @NotNull
   public List getRefs() {
      return new ArrayList(valuesByKey.keySet());
   }

   private Set getOrCreate(final Object key) {
      Set values = (Set) valuesByKey.get(key);
      if (values == null) {
         values = new LinkedHashSet();
         valuesByKey.put(key, values);
      }
      return values;
   }
}
