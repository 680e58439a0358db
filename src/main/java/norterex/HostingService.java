package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A hosting provider whose repositories are listed through a RepoLister, with the texts of its
 * login page. The domain (e.g. "beanstalkapp.com") is null for providers without account domains;
 * the others store the account's domain beside the user name.
 */
public final class HostingService implements HostingProvider {

    private final String id;
    private final String displayName;
    private final String domain;
    private final AppContext context;
    private final RepoLister lister;
    private final boolean flag;
    private final LoginHints hints;
    private final SettingsMapper mapper;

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
        this.mapper = new SettingsMapper(context);
    }

    @NotNull
    public String getId() {
        return id;
    }

    @NotNull
    public String getDisplayName() {
        return displayName;
    }

    @NotNull
    public HostingProviderOptions createOptions(String dialogTitle) {
        return new GithubOptionsPage(domain != null);
    }

    /**
     * The same stored type as GitHub's settings; a registry that has it already keeps its own.
     */
    @NotNull
    public StateDescriptor getSettingsPage() {
        final StateRegistry model = new StateRegistry();
        model.register("GithubSettings", GithubSettings.class, () -> new GithubSettings(context));
        return model;
    }

    @NotNull
    public SettingsStore getStore(@NotNull ProviderSettings settings) {
        return mapper.getSettings(settings);
    }

    @NotNull
    public RepoSource createSource(@NotNull Notifier nm) {
        return (consumer, sources, executor, dialogs) -> {
            final GithubSettings account = mapper.getSettings(context.getProfile().getLicenseSource().getSettings(id));
            return new HostingAccountAction(displayName, account.getDomain(), account.getUserName(), hints.getPasswordHint(), lister, consumer, executor, dialogs);
        };
    }
}
