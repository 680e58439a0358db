package norterex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A map that is also keyed by its values: each key has one value and each value one key, so an
 * entry can be looked up and removed from either side.
 */
public final class BidiMap {
	private final Map keyToValue = new HashMap();
	private final Map valueToKey = new HashMap();

	public Object get(Object key) {
		return keyToValue.get(key);
	}

	public boolean containsKey(Object key) {
		return keyToValue.containsKey(key);
	}

	public boolean containsValue(Object value) {
		return valueToKey.containsKey(value);
	}

	/**
	 * Replaces an entry with the same key and one with the same value.
	 */
	public void put(Object key, Object value) {
		if (keyToValue.containsKey(key)) {
			valueToKey.remove(keyToValue.remove(key));
		}
		if (valueToKey.containsKey(value)) {
			keyToValue.remove(valueToKey.remove(value));
		}
		keyToValue.put(key, value);
		valueToKey.put(value, key);
	}

	/**
	 * @return the key the value is stored under, or null if it is not stored
	 */
	public Object getKey(Object value) {
		return valueToKey.get(value);
	}

	public Set keySet() {
		return keyToValue.keySet();
	}

	public void clear() {
		keyToValue.clear();
		valueToKey.clear();
	}

	/**
	 * @return the key the value was stored under, or null if it was not stored
	 */
	public Object removeValue(Object value) {
		Object key = valueToKey.remove(value);
		if (key != null) {
			keyToValue.remove(key);
		}
		return key;
	}
}
