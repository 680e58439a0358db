package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the last known repository record of a directory node; null until one is set.
 */
public final class StatusHolder {
    @Nullable
    private RepositoryRecord status;

    @Nullable
    public synchronized RepositoryRecord getStatus() {
        return status;
    }

    public synchronized void setStatus(@Nullable RepositoryRecord status) {
        this.status = status;
    }
}
