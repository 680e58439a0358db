package norterex;

/**
 * The source of the settings the windows keep per key (e.g. UiSettings): handed out as the store
 * the log view reads its settings from.
 */
public interface SettingsSource extends FileCompareTask {
}
