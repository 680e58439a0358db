package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A remote given only by its URL, for commands against a repository that is not configured as a
 * remote.
 */
public final class RemoteSource implements CommandSpec {

    @NotNull
    private final ResourceLocation url;

    public RemoteSource(@NotNull ResourceLocation url) {
        this.url = url;
    }

    @NotNull
    public ResourceLocation getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
