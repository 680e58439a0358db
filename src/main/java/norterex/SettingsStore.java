package norterex;

/**
 * The settings a hosting provider keeps in the project store.
 */
public interface SettingsStore {
}
