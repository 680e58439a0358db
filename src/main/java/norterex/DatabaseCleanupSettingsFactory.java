/*
 * Factory registered by DatabaseCleanupSettings.createRegistration that builds a fresh settings
 * instance.
 */
package norterex;

final class DatabaseCleanupSettingsFactory implements StateFactory {

    public ProjectContainer create() {
        return new DatabaseCleanupSettings();
    }
}
