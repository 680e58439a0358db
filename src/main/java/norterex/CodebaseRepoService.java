/*
 * Lists Codebase repositories in two stages. One request fetches every project of the account,
 * then one request per project fetches that project's repositories, keeping only git and svn ones.
 * Each request authenticates with domain and username joined by a slash, so the domain entered in
 * the login hints takes part in every call. The project's display name becomes the RemoteRepo's
 * second field, and the repository's clone-url becomes its URL. create passes a host suffix and
 * true, where the Assembla, Beanstalk and Bitbucket services pass false.
 */
package norterex;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CodebaseRepoService extends XmlRepoService
  implements RepoLister
{
  public static HostingService create(AppContext context, WebClient client)
  {
    if (context == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (client == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    LoginHints dialog = new LoginHints("https://signup.codebasehq.com/free", 
      "Please enter the domain name (group or company name) from your codebase account.", 
      "Please enter the user name from your codebase account.", 
      "Please enter the password for your codebase account.", 
      "Use the same login information as for the codebasehq website.", 
      "If you don't have a codebase account yet, but want to use codebase, please register at codebasehq.com.", 
      "Use the password from the codebasehq website.");

    return new HostingService("codebase", "Codebase", "codebasehq.com", context, 
      new CodebaseRepoService(client), true, dialog);
  }

  public CodebaseRepoService(WebClient client)
  {
    super(client);
    if (client == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
  }

  public List listRepos(String domain, String username, String password) throws IOException
  {
    try
    {
      // For example, domain acme and user jo log in as acme/jo.
      XmlDocument docUtil = queryDocument("api3.codebasehq.com/projects", domain + "/" + username, password);

      List repos = new ArrayList();

      Iterator projects = docUtil.getRoot().childIterator();
      while (projects.hasNext())
      {
        XmlElement project = (XmlElement) projects.next();
        String name = XmlUtil.getChild(project, "name").getText();
        String permalink = XmlUtil.getChild(project, "permalink").getText();

        // Each project costs one more request, and a failure in any of them ends the whole
        // listing.
        repos.addAll(listProjectRepos(name, permalink, domain, username, password));
      }

      return repos; } catch (XmlException e) {
      throw new IOException(e);
   }
  }

  private List listProjectRepos(String name, String permalink, String domain, String username, String password)
    throws IOException, XmlException
  {
    // The permalink, not the display name, identifies the project in the request path.
    String url = "api3.codebasehq.com/" + permalink + "/repositories";

    List repos = new ArrayList();

    Iterator children = queryDocument(url, domain + "/" + username, password).getRoot().childIterator();
    while (children.hasNext())
    {
      XmlElement child = (XmlElement) children.next();
      String scm = XmlUtil.getChild(child, "scm").getText();
      // Only git and svn repositories reach parseRepo; any other scm value is skipped.
      if ((!"git".equals(scm)) && (!"svn".equals(scm))) {
        continue;
      }
      repos.add(parseRepo(child, name));
    }

    return repos;
  }

  /**
   * The repository's own name becomes the first field and the project's display name the second.
   */
  private RemoteRepo parseRepo(XmlElement node, String projectName) throws XmlException
  {
    String name = XmlUtil.getChild(node, "name").getText();
    String url = XmlUtil.getChild(node, "clone-url").getText();

    return new RemoteRepo(name, projectName, url);
  }
}
