package norterex;

import org.eclipse.jgit.lib.Config;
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

    /**
     * The remote at the URL, with the URL git uses instead when a url.<base>.insteadOf entry of
     * the configuration matches its start; the longest match wins.
     */
    @NotNull
    public static RemoteRepository create(@NotNull RemoteUrl url, @NotNull Config configuration) {
        final String text = url.getUrl().asString();
        String replacement = null;
        int matched = 0;
        for (String base : configuration.getSubsections("url")) {
            for (String prefix : configuration.getStringList("url", base, "insteadOf")) {
                if (prefix.length() > matched && text.startsWith(prefix)) {
                    matched = prefix.length();
                    replacement = base + text.substring(prefix.length());
                }
            }
        }
        return new RemoteRepository(url, replacement != null ? new RemoteUrl(ResourceLocation.parse(replacement)) : null);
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
