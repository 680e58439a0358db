/*
 * Persists one timestamp recording when the repository was last known to be in good order.
 * markRepositoryOk stamps the current time, and write and read store and restore it under a single
 * key through StateHelper. createRegistration registers the class with its factory so the state
 * system can build instances.
 */
package norterex;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

final class DatabaseCleanupSettings implements RepositoryHealthState, ProjectContainer {

    /**
     * Null until markRepositoryOk is called or read assigns a value.
     */
    private Date lastOkTime;

    public static StateDescriptor createRegistration() {
        StateRegistry result = new StateRegistry();
        result.register("DatabaseCleanupSettings", DatabaseCleanupSettings.class, new DatabaseCleanupSettingsFactory());
        return result;
    }

    public Date getLastOkTime() {
        return this.lastOkTime;
    }

    public void markRepositoryOk() {
        this.lastOkTime = new Date();
    }

    public void write(@NotNull StateWriter writer) {
        StateHelper.writeDate(writer, "lastKnownTimeWhereRepositoryWasOK", this.lastOkTime);
    }

    public void read(@NotNull StateReader reader) throws StateException {
        this.lastOkTime = StateHelper.readDate(reader, "lastKnownTimeWhereRepositoryWasOK", this.lastOkTime);
    }
}
