/*
 * Lists a Bitbucket user's repositories through the JSON 1.0 API and converts each Mercurial or
 * Git entry into a RemoteRepo. The repo name becomes the description, the owner stays the owner,
 * and the URL is an SSH clone address built from owner and slug. create registers the service with
 * login hints for user name and password only. listRepos fetches one JSON array, casts each
 * element to an object and passes it to addRepo. addRepo either appends to the shared list or logs
 * and skips an unsupported scm type.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public final class BitbucketRepoService extends JsonRepoService
  implements RepoLister
{
  public static HostingService create(AppContext context, WebClient client)
  {
    if (context == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (client == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    LoginHints dialog = new LoginHints("https://bitbucket.org/", null, 
      "Please enter the user name from your bitbucket account.", 
      "Please enter the password for your bitbucket account.", 
      "Use the same login information as for the bitbucket website.", 
      "If you don't have an bitbucket account yet, but want to use bitbucket, please register at bitbucket.org.", 
      "Use the password from the bitbucket website.");

    return new HostingService("bitbucket", "Bitbucket", null, context, 
      new BitbucketRepoService(client), false, dialog);
  }

  public BitbucketRepoService(WebClient client)
  {
    super(client);
    if (client == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
  }

  public List listRepos(String domain, String username, String password) throws IOException
  {
    try
    {
    String url = "api.bitbucket.org/1.0/user/repositories/";
    // One request returns the full array for the authenticated user.
    JSONArray array = (JSONArray)fetchJson(url, username, password, JSONArray.class);

    List repos = new ArrayList();
    for (JSONObject node : (List<JSONObject>) convertList(array, JSONObject.class))
    {
      addRepo(node, repos);
    }

    // A failed field lookup in any entry ends the whole listing as an IOException.
    return repos; } catch (XmlException e) {
      throw new IOException(e);
    }
  }

  /**
   * All four fields are read before scm is checked, so a lookup failure ends the listing even for
   * an entry whose scm would be skipped.
   */
  private void addRepo(JSONObject node, List repos) throws XmlException
  {
    String owner = (String)getRequiredValue(node, "owner", String.class);
    String scm = (String)getRequiredValue(node, "scm", String.class);
    String slug = (String)getRequiredValue(node, "slug", String.class);
    String descr = (String)getRequiredValue(node, "name", String.class);

    String url;
    if (ObjectUtils.equal(scm, "hg"))
    {
      url = "ssh://hg@bitbucket.org/" + owner + "/" + slug;
    }
    else {
      if (!ObjectUtils.equal(scm, "git")) {
        // Other scm types are only logged at debug level, and the entry is left out.
        log.debug("Unsupported scm type for:\n" + node.toJSONString());
        return;
      }
      url = "git@bitbucket.org:" + owner + "/" + slug;
    }

    repos.add(new RemoteRepo(descr, owner, url));
  }
}
