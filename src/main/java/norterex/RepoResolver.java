package norterex;

import java.io.IOException;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.simple.JSONObject;

/**
 * Creates repositories on a GitHub account and finds them among the repositories the lister
 * returns, so a created repository has the same URL as a listed one.
 */
final class RepoResolver {
  @NotNull
  private final GithubRepoLister lister;
  @NotNull
  private final ClientConfig config;

  RepoResolver(@NotNull GithubRepoLister lister, @NotNull ClientConfig config) {
    this.lister = lister;
    this.config = config;
  }

  /**
   * Creates the repository with the given name on the account, at the same server and path the
   * lister lists from, and returns it as listed; null when the listing does not show it.
   */
  @Nullable
  public GithubRepo create(@NotNull String userName, @NotNull String password, @NotNull String name) throws IOException, XmlException {
    final String server = Settings.getString("github.server", "api.github.com");
    final String query = Settings.getString("github.queryPath", "user/repos");
    final JSONObject content = new JSONObject();
    content.put("name", name);
    lister.postJson(server + FilePath.of(query).getPath(), userName, password, content);

    for (Iterator it = lister.listRepos(userName, password).iterator(); it.hasNext();) {
      final GithubRepo repo = (GithubRepo) it.next();
      if (repo.getName().equals(name)) {
        return repo;
      }
    }
    return null;
  }
}
