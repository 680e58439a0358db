package norterex;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.WatchService;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the WatchService a FileMonitorService watches its roots with.
 */
public final class FileWatcherFactory {
    @NotNull
    public WatchService create() throws IOException {
        return FileSystems.getDefault().newWatchService();
    }
}
