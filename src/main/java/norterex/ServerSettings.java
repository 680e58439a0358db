package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * The stored configuration of the server mode; null until the server mode has been set up.
 */
public final class ServerSettings {

	@Nullable
	private Object config;

	@Nullable
	public Object getConfig() {
		return config;
	}

	public void setConfig(@Nullable Object config) {
		this.config = config;
	}
}
