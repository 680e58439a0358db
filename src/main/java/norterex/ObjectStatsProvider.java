/*
 * Supplies object statistics per command log, and refreshes them with untracked and unignored
 * flags.
 */
package norterex;

public interface ObjectStatsProvider {
    ObjectStats getStatus(CommandLog log);

    void refresh(boolean untracked, boolean unignored, CommandLog log, ProgressReporter progressReporter);
}
