package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A hosting provider whose repositories are listed through a RepoLister, with the texts of its
 * login page. The domain (e.g. "beanstalkapp.com") is null for providers without account domains.
 */
public final class HostingService {

    private final String id;
    private final String displayName;
    private final String domain;
    private final AppContext context;
    private final RepoLister lister;
    private final boolean flag;
    private final LoginHints hints;

    public HostingService(@NotNull String id, @NotNull String displayName, @Nullable String domain,
                          @NotNull AppContext context, @NotNull RepoLister lister, boolean flag,
                          @NotNull LoginHints hints) {
        this.id = id;
        this.displayName = displayName;
        this.domain = domain;
        this.context = context;
        this.lister = lister;
        this.flag = flag;
        this.hints = hints;
    }
}
