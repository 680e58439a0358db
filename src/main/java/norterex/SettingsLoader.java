package norterex;

/**
 * Settings that are read from and written to their own file (e.g. UiSettings). No caller uses a
 * member through this type.
 */
public interface SettingsLoader {
}
