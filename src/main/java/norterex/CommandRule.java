package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What a model command needs to run its work: the queue for background tasks and the window
 * context their results are applied with.
 */
public interface CommandRule {

    @NotNull
    TaskQueue getExecutor();

    @NotNull
    ShellSource getShellSource();
}
