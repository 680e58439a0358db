package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Receives a URL picked by the user.
 */
interface UrlConsumer {
	void accept(@NotNull String url);
}
