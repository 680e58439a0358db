/*
 * Implements the GitHub hosting provider. It builds one GithubRepoLister from the store's web
 * client and one RepoResolver over that lister and the client config, then shares both with every
 * action and browser it creates. Methods that take ProviderSettings turn them into GithubSettings
 * through the SettingsMapper. createSource and createLister instead read the settings stored under
 * this provider's id in the application profile. The package-visible context is what
 * GithubSettingsFactory uses to build new settings.
 */
package norterex;

import java.io.IOException;

public final class GithubProvider
  implements HostingProvider
{
  private final GithubRepoLister lister;
  private final RepoResolver resolver;
  private final SettingsMapper mapper;
  final AppContext context;
  private final ClientConfig config;

  public GithubProvider(AppContext context, ProjectTreeStore store)
  {
    if (context == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (store == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    this.context = context;
    this.mapper = new SettingsMapper(context);
    this.lister = new GithubRepoLister(store.getWebClient());
    this.config = store.getClientConfig();
    // The resolver and every browser share this single lister.
    this.resolver = new RepoResolver(this.lister, this.config);
  }

  public String getId() {
    String id = "github"; if (id == null) throw new IllegalStateException("@NotNull method must not return null"); return id;
  }

  public String getDisplayName() {
    String name = "GitHub"; if (name == null) throw new IllegalStateException("@NotNull method must not return null"); return name;
  }

  public HostingProviderOptions createOptions(String dialogTitle) {
    // Each call returns a new options page.
    return new GithubOptionsPage();
  }

  public StateDescriptor getSettingsPage()
  {
    StateRegistry model = new StateRegistry();
    // Registers GithubSettings under its class name, with a factory that builds instances from
    // this provider's context.
    model.register("GithubSettings", GithubSettings.class, new GithubSettingsFactory(this));
    if (model == null) throw new IllegalStateException("@NotNull method must not return null"); return model;
  }

  public BaseAction createRepository(RepoFetcher repoFetch, ProviderSettings settings, RepoImporter importer, Notifier nm)
  {
    if (repoFetch == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (settings == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (importer == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    if (nm == null) throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    // The action gets the settings mapped from the caller's ProviderSettings, not the account
    // stored in the profile.
    BaseAction action = new CreateRepositoryAction("GitHub", this.mapper.getSettings(settings), this.resolver, repoFetch, importer, 
      nm); if (action == null) throw new IllegalStateException("@NotNull method must not return null"); return action;
  }

  public RepoSource createSource(Notifier nm) {
    if (nm == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // The account is read from the profile on each call, so a browser sees the settings as they
    // are when it is created.
    GithubRepoBrowser browser = new GithubRepoBrowser(nm, this.config, this.lister, getAccount()); if (browser == null) throw new IllegalStateException("@NotNull method must not return null"); return browser;
  }

  public RepoBrowser createLister(Notifier nm) {
    if (nm == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // Builds the same kind of browser, with the same arguments, as createSource.
    GithubRepoBrowser browser = new GithubRepoBrowser(nm, this.config, this.lister, getAccount()); if (browser == null) throw new IllegalStateException("@NotNull method must not return null"); return browser;
  }

  public void push(RepoLocation repo, ProviderSettings settings) throws IOException, AuthException
  {
    if (repo == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (settings == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    GithubSettings settingsModel = this.mapper.getSettings(settings);
    try
    {
      // Lists repositories with the stored user name and the password returned for this repo. The
      // result is not kept, and an XmlException from the listing surfaces as an IOException.
      this.lister.listRepos(settingsModel.getUserName(), settingsModel.getPassword(repo));
    }
    catch (XmlException e) {
      throw new IOException(e);
    }
  }

  private GithubSettings getAccount() {
    // The stored settings are looked up under getId(), which is github.
    return this.mapper.getSettings(this.context.getProfile().getLicenseSource().getSettings(getId()));
  }

  public SettingsStore getStore(ProviderSettings settings)
  {
    if (settings == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    GithubSettings store = this.mapper.getSettings(settings); if (store == null) throw new IllegalStateException("@NotNull method must not return null"); return store;
  }
}
