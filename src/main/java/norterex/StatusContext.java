package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the status views the persistent status settings and the display resources built at
 * startup.
 */
public interface StatusContext {
    @NotNull
    StatusProvider getStatusProvider();

    @NotNull
    ResourceManager getViewProvider();
}
