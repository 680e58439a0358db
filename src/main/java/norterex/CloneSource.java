package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A repository that can be cloned from two places: the local one and, when there is one, its
 * remote. The configured URL is the local branch URL, the alternate URL the remote one.
 */
public final class CloneSource extends RemoteRepository {

    @NotNull
    private final RemoteLocator local;
    @Nullable
    private final RemoteLocator remote;

    public CloneSource(@NotNull RemoteLocator local, @NotNull RemoteUrl localUrl,
                       @Nullable RemoteLocator remote, @Nullable RemoteUrl remoteUrl) {
        super(localUrl, remoteUrl);
        this.local = local;
        this.remote = remote;
    }

    @NotNull
    public RemoteLocator getLocal() {
        return local;
    }

    /**
     * Null when the source has no remote.
     */
    @Nullable
    public RemoteLocator getRemote() {
        return remote;
    }
}
