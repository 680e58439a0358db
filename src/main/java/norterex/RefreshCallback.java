package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Asked by a project refresh while it walks the paths: which paths to skip and whether to stop.
 */
public interface RefreshCallback extends Cancellable {
    boolean isIgnored(@NotNull FilePath path);
}
