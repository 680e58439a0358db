package norterex;

import java.io.File;

/**
 * Runs tasks for a file once every window registered for that file has been idle long enough.
 */
public interface BackgroundTaskService {

	void scheduleTask(File file, Runnable task, IdleLevel level);

	void ensureRegistered(File file, ManagedWindow frame);

	void register(File file, ManagedWindow frame);

	void unregisterIfPresent(File file, ManagedWindow frame);

	void unregister(File file, ManagedWindow frame);

	void unregisterAll(ManagedWindow frame);
}
