package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Implementations receive a non-null event.
 */
public interface Listener2 {
	void onEvent(@NotNull RepositoryEvent event);
}
