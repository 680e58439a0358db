package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Tells the listeners registered under a settings key when settings under that key have changed.
 * A listener may be registered under several keys; it is told once per change.
 */
public final class SettingsNotifier {

	private final List<Object[]> registrations = new ArrayList<Object[]>();

	public synchronized void addListener(@NotNull String key, @NotNull SettingsListener listener) {
		registrations.add(new Object[] {key, listener});
	}

	/**
	 * Removes the listener under all keys.
	 */
	public synchronized void removeListener(@NotNull SettingsListener listener) {
		for (int i = registrations.size() - 1; i >= 0; i--) {
			if (registrations.get(i)[1] == listener) {
				registrations.remove(i);
			}
		}
	}

	/**
	 * Tells every listener registered under one of the changed keys or a key below one, in the order
	 * they were added.
	 */
	public void fireSettingsChanged(@NotNull Set<String> changedKeys) {
		final List<SettingsListener> listeners = new ArrayList<SettingsListener>();
		synchronized (this) {
			for (Object[] registration : registrations) {
				final SettingsListener listener = (SettingsListener)registration[1];
				if (isChanged(changedKeys, (String)registration[0]) && !listeners.contains(listener)) {
					listeners.add(listener);
				}
			}
		}
		final Set<String> keys = Collections.unmodifiableSet(changedKeys);
		for (SettingsListener listener : listeners) {
			listener.onSettingsChanged(keys);
		}
	}

	/**
	 * A key has changed when it or a key above it ("settings.preferences" for
	 * "settings.preferences.font") is among the changed keys.
	 */
	private static boolean isChanged(@NotNull Set<String> changedKeys, @NotNull String key) {
		for (String changedKey : changedKeys) {
			if (key.equals(changedKey) || key.startsWith(changedKey + ".")) {
				return true;
			}
		}
		return false;
	}
}
