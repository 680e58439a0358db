package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A sync operation whose progress a SyncStatusEntry shows under its name.
 */
public interface SyncOperation {
	@NotNull
	String getName();
}
