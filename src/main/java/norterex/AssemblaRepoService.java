/*
 * Lists a user's Assembla repositories by fetching all of their spaces as one XML document and
 * turning each Git, Mercurial or Subversion tool of a space into a RemoteRepo named after that
 * space. create wires an instance into a HostingService, with login hints that ask for a user name
 * and password. listRepos makes the single request, turns HTTP 401 into a plain IOException and
 * XML failures into wrapped IOExceptions, and then hands each child of the root to addRepos.
 * addRepos appends its results to the list that listRepos shares with it.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AssemblaRepoService extends XmlRepoService
  implements RepoLister
{
  public static HostingService create(AppContext context, WebClient client)
  {
    if (context == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (client == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    // The second argument is null here; in the Beanstalk and Codebase services that slot holds the
    // domain prompt.
    LoginHints dialog = new LoginHints("http://www.assembla.com", null, 
      "Please enter the user name from your assembla account.", 
      "Please enter the password for your assembla account.", 
      "Use the same login information as for the assembla website.", 
      "If you don't have an assembla account yet, but want to use assembla, please register at assembla.com.", 
      "Use the password from the assembla website.");

    // The third argument, a host suffix in the Beanstalk and Codebase services, is null because
    // every request goes to one fixed host.
    return new HostingService("assembla", "Assembla", null, context, 
      new AssemblaRepoService(client), false, dialog);
  }

  public AssemblaRepoService(WebClient client)
  {
    super(client);
    if (client == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
  }

  public List listRepos(String url, String password, String domain) throws IOException
  {
    XmlDocument docUtil;
   
    try
    {
          // The request path is fixed, and the second and third arguments are passed on as the
          // credentials.
          docUtil = queryDocument("www.assembla.com/spaces/my_spaces", password, domain);
        } catch (HttpStatusException e) {
          // A 401 becomes an IOException with a readable message, and any other status is rethrown
          // unchanged.
          if (e.getStatusCode() == 401) {
            throw new IOException("Unauthorized request (HTTP 401).");
          }
          throw e;
        } catch (XmlException e) {
          throw new IOException(e);
        }

    try
    {
      List repos = new ArrayList();

      // Each direct child of the root is one space, and it may yield zero or more repos.
      Iterator spaces = docUtil.getRoot().childIterator();
      while (spaces.hasNext())
      {
        addRepos((XmlElement) spaces.next(), repos);
      }

      return repos; } catch (XmlException e) {
    	  // The whole response is logged at error level before rethrowing, so one malformed space
    	  // ends the listing instead of being skipped.
    	  String string = documentToString(docUtil);
    	  log.error(string, e);
    	  throw new IOException(e);
   }
  }


  /**
   * Each spaces-tool whose url element has type GitTool, MercurialTool or SubversionTool adds one
   * RemoteRepo with the space name and the url text. A space with a Git tool and a Subversion tool
   * therefore adds two entries that share one name.
   */
  private static void addRepos(XmlElement doc, List repos) throws XmlException
  {
    String spaceName = XmlUtil.getChild(doc, "name").getText();
    XmlElement spaceToolsNode = XmlUtil.getChild(doc, "spaces-tools");

    for (XmlElement toolNode : (List<XmlElement>) XmlUtil.getChildren(spaceToolsNode, "spaces-tool"))
    {
      XmlElement node = XmlUtil.getChild(toolNode, "url");
      String type = node.getAttribute("type");
      String url = node.getText();

      if ("GitTool".equals(type))
      {
        repos.add(new RemoteRepo(spaceName, null, url));
      }
      else if ("MercurialTool".equals(type))
      {
        repos.add(new RemoteRepo(spaceName, null, url));
      }
      else
      {
        // Any other type value skips the tool without adding anything.
        if (!"SubversionTool".equals(type))
          continue;
        repos.add(new RemoteRepo(spaceName, null, url));
      }
    }
  }
}
