package norterex;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A map that can also be read backwards: getKey gives the key a value was put under. Keys keep
 * their insertion order.
 */
final class BidirectionalMap {
	private final Map keyToValue = new LinkedHashMap();
	private final Map valueToKey = new HashMap();

	public void put(Object key, Object value) {
		final Object oldValue = keyToValue.put(key, value);
		if (oldValue != null) {
			valueToKey.remove(oldValue);
		}
		valueToKey.put(value, key);
	}

	public Object get(Object key) {
		return keyToValue.get(key);
	}

	public Object getKey(Object value) {
		return valueToKey.get(value);
	}

	public Set keySet() {
		return keyToValue.keySet();
	}
}
