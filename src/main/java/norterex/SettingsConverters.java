package norterex;

/**
 * The converters PersistentTree.createConverters is given when the application settings are
 * loaded. Its callers use no member of it.
 */
final class SettingsConverters {

	SettingsConverters() {
	}
}
