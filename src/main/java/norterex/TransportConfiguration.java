package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The stored transport configuration of one settings context. create gives an empty instance,
 * which the settings store then fills.
 */
public final class TransportConfiguration implements ProjectContainer {
	@NotNull
	private final SettingsContext context;

	@NotNull
	public static TransportConfiguration create(@NotNull SettingsContext context) {
		return new TransportConfiguration(context);
	}

	private TransportConfiguration(@NotNull SettingsContext context) {
		this.context = context;
	}
}
