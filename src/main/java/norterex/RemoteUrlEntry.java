package norterex;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A remote offered for a repository, with the branches of the repository that track it. The blank
 * entry has no remote.
 */
public final class RemoteUrlEntry {

    @Nullable
    private final Remote remote;
    @NotNull
    private final Collection extraUrls;

    public RemoteUrlEntry() {
        this(null, Collections.emptySet());
    }

    public RemoteUrlEntry(@Nullable Remote remote, @NotNull Collection extraUrls) {
        this.remote = remote;
        this.extraUrls = extraUrls;
    }

    @Nullable
    public Remote getRemote() {
        return remote;
    }

    /**
     * The branches that track this remote.
     */
    @NotNull
    public Collection getExtraUrls() {
        return extraUrls;
    }
}
