package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The view that shows the file items of a group and refreshes them for the given path specs.
 */
public interface FileViewer {

    /**
     * @param paths the PathSpecs to refresh; empty refreshes nothing yet
     */
    void showItem(@NotNull FileItem item, @NotNull List paths, boolean initial, boolean added, boolean force, @Nullable Runnable onDone);

    void removeItem(@NotNull FileItem item);
}
