package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the action that shows the application.
 */
public interface TaskSource
{
    @NotNull
    BaseAction createTask();
}
