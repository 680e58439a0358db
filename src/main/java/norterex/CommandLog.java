/*
 * Line-oriented log for command output. NULL_LOG is a DefaultCommandLog, which keeps only error
 * lines and sends them to LOG.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface CommandLog {
    Logger3 LOG = LoggerFactory.getLogger("norterex.core.command");
    CommandLog NULL_LOG = new DefaultCommandLog();

    void info(@NotNull String message);

    void error(@NotNull String message);

    void flush();
}
