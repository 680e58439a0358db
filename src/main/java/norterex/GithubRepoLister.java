/*
 * Fetches the authenticated user's repositories from the GitHub JSON API and turns each array
 * element into a GithubRepo. Server and query path are read from settings, with api.github.com and
 * user/repos as defaults.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

final class GithubRepoLister extends JsonRepoService
{
  public GithubRepoLister(WebClient client)
  {
    super(client);
    if (client == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
  }

  public List listRepos(String username, String password) throws IOException, XmlException {
    if (username == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (password == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    String server = Settings.getString("github.server", "api.github.com");
    String query = Settings.getString("github.queryPath", "user/repos");

    // The path from FilePath is appended to the server value, and one request returns the whole
    // array.
    JSONArray array = (JSONArray)fetchJson(server + FilePath.of(query).getPath(), username, password, JSONArray.class);

    List repos = new ArrayList();
    for (JSONObject node : (List<JSONObject>) convertList(array, JSONObject.class))
    {
      repos.add(parseRepo(node));
    }

    if (repos == null) throw new IllegalStateException("@NotNull method must not return null"); return repos;
  }

  private GithubRepo parseRepo(JSONObject node) throws XmlException
  {
    String name = (String)getRequiredValue(node, "name", String.class);
    // Prefers ssh_url, then git_url, then clone_url. Only the last is required, so an entry
    // lacking all three ends the listing with an XmlException.
    String url = (String)getJsonValue(node, "ssh_url", String.class);
    if (url == null)
    {
      url = (String)getJsonValue(node, "git_url", String.class);
      if (url == null)
      {
        url = (String)getRequiredValue(node, "clone_url", String.class);
      }

    }

    // The owner is the login field of the nested owner object, and both are required.
    JSONObject ownerNode = (JSONObject)getRequiredValue(node, "owner", JSONObject.class);
    String owner = (String)getRequiredValue(ownerNode, "login", String.class);

    return new GithubRepo(name, owner, url);
  }
}
