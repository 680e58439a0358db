package norterex;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * The action of a hosting provider, named after it, that creates a repository on the stored
 * account: the fetcher asks for its name and the password, the resolver creates it, the importer
 * takes it into the application by its URL, and the notifier announces the change.
 */
final class CreateRepositoryAction extends BaseAction {

  private static final Logger3 LOG = LoggerFactory.getLogger("norterex.hosting");

  @NotNull
  private final String providerName;
  @NotNull
  private final GithubSettings settings;
  @NotNull
  private final RepoResolver resolver;
  @NotNull
  private final RepoFetcher fetcher;
  @NotNull
  private final RepoImporter importer;
  @NotNull
  private final Notifier notifier;

  CreateRepositoryAction(@NotNull String providerName, @NotNull GithubSettings settings, @NotNull RepoResolver resolver,
                         @NotNull RepoFetcher fetcher, @NotNull RepoImporter importer, @NotNull Notifier notifier) {
    super(providerName);
    this.providerName = providerName;
    this.settings = settings;
    this.resolver = resolver;
    this.fetcher = fetcher;
    this.importer = importer;
    this.notifier = notifier;
  }

  @Override
  protected void performAction() {
    final String userName = settings.getUserName();
    if (userName == null) {
      return;
    }
    final String name = fetcher.getRepositoryName(providerName);
    if (name == null) {
      return;
    }
    final String password = fetcher.getPassword(providerName, userName);
    if (password == null) {
      return;
    }
    final GithubRepo repo;
    try {
      repo = resolver.create(userName, password, name);
    } catch (IOException e) {
      LOG.error("Could not create the repository " + name + " of " + userName + " on " + providerName, e);
      return;
    } catch (XmlException e) {
      LOG.error("Could not create the repository " + name + " of " + userName + " on " + providerName, e);
      return;
    }
    if (repo == null || repo.getUrl() == null) {
      LOG.error("The created repository " + name + " of " + userName + " is not listed on " + providerName);
      return;
    }
    importer.importRepository(repo.getName(), repo.getUrl());
    notifier.fire();
  }
}
