/*
 * Declares configuration operations: running or starting a command spec over a list of entries,
 * and setting, adding or unsetting values keyed by a string path. Only startCommand returns a
 * result, and only it declares DetailedAppException.
 */
package norterex;

import java.util.List;

public interface ConfigOperations {
    void executeCommand(CommandSpec command, List entries, boolean flag, CommandLog log, ProgressReporter progress);

    GitCommandSettings startCommand(CommandSpec command, List entries, boolean flag, CommandLog log, ProgressReporter progress) throws DetailedAppException;

    void setConfig(String path, ResourceLocation entry, CommandLog log);

    void setConfigValue(String path, String entry, CommandLog log);

    void unsetConfig(String path, CommandLog log);

    void addConfig(String path, ResourceLocation entry, CommandLog log);
}
