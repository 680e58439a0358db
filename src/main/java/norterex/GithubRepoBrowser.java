/*
 * Lists an account's repositories for a hosting menu. createMenuAction builds a
 * HostingAccountAction named GitHub that is seeded with the stored user name and given this object
 * as its source. listRepos turns each GithubRepo from the lister into a RemoteRepo of name, owner
 * and URL.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Lists the repositories of a GitHub account. It reports through the notifier it was created with
 * and reaches GitHub with the provider's client config.
 */
final class GithubRepoBrowser implements RepoSource, RepoBrowser {
  @NotNull
  private final Notifier notifier;
  @NotNull
  private final ClientConfig config;
  @NotNull
  private final GithubRepoLister lister;
  @NotNull
  private final GithubSettings settings;

  public GithubRepoBrowser(@NotNull Notifier notifier, @NotNull ClientConfig config, @NotNull GithubRepoLister lister, @NotNull GithubSettings settings) {
    if (notifier == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (config == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (lister == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    if (settings == null) throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    this.notifier = notifier;
    this.config = config;
    this.lister = lister;
    this.settings = settings;
  }

  @NotNull
  public BaseAction createMenuAction(@NotNull UrlConsumer consumer, @NotNull RepositoryUrlSources sources,
                                     @NotNull DetailsSettings executor, @NotNull ProgressMonitor dialogs) {
    return new HostingAccountAction("GitHub", null, settings.getUserName(), "Please enter the password for your GitHub account.",
        this, consumer, executor, dialogs);
  }

  /**
   * The account's repositories; GitHub has no account domains.
   */
  public List listRepos(String domain, String username, String password) throws IOException {
    // An account with no repositories yields an empty list, not null.
    final List repos = new ArrayList();
    try {
      // Only the user name and password reach the lister; the domain argument is not passed on.
      for (Iterator it = lister.listRepos(username, password).iterator(); it.hasNext();) {
        final GithubRepo repo = (GithubRepo) it.next();
        repos.add(new RemoteRepo(repo.getName(), repo.getOwner(), repo.getUrl()));
      }
    } catch (XmlException e) {
      // An XmlException from the lister is wrapped, so callers see only IOException, with the
      // XmlException as its cause. The partly filled list is discarded.
      throw new IOException(e);
    }
    return repos;
  }
}
