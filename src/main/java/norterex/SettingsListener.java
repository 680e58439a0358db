package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Told which settings keys changed; registered with the settings notifier under a key.
 */
public interface SettingsListener {

	void onSettingsChanged(@NotNull Set<String> changedKeys);
}
