package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A remote repository: the URL it is configured with and, when one applies, the URL that is used
 * instead.
 */
public class RemoteRepository {

    @NotNull
    private final RemoteUrl config;
    @Nullable
    private final RemoteUrl alternateUrl;

    public RemoteRepository(@NotNull RemoteUrl config, @Nullable RemoteUrl alternateUrl) {
        this.config = config;
        this.alternateUrl = alternateUrl;
    }

    @NotNull
    public RemoteUrl getConfig() {
        return config;
    }

    @Nullable
    public RemoteUrl getAlternateUrl() {
        return alternateUrl;
    }
}
