/*
 * Lists the Beanstalk repositories of one account subdomain. It fetches the account's repository
 * XML and turns each git or subversion entry into a RemoteRepo, with a clone URL built from the
 * subdomain and the repository name. create registers it as a HostingService whose login hints ask
 * for domain, user name and password, and remind the user to enable the developer API. listRepos
 * makes one request and turns HTTP 401 into an IOException that mentions the API switch. parseRepo
 * returns null for other VCS types, and listRepos skips those.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BeanstalkRepoService extends XmlRepoService
  implements RepoLister
{
  public static HostingService create(AppContext context, WebClient client)
  {
    if (context == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (client == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    LoginHints dialog = new LoginHints("http://beanstalkapp.com/pricing", 
      "Please enter the domain name from your beanstalk account.", 
      "Please enter the user name from your beanstalk account.", 
      "Please enter the password for your beanstalk account.", 
      "Use the same login information as for the beanstalk website and make sure that for 'My Profile' - 'Account' - 'Account Settings' - 'Developer API' is enabled.", 
      "If you don't have an beanstalk account yet, but want to use beanstalk, please register at beanstalk.com.", 
      "Use the password from the beanstalk website.");

    return new HostingService("beanstalk", "Beanstalk", "beanstalkapp.com", context, 
      new BeanstalkRepoService(client), false, dialog);
  }

  public BeanstalkRepoService(WebClient client)
  {
    super(client);
    if (client == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); 
  }

  public List listRepos(String url, String name, String password) throws IOException
  {
    try
    {
      XmlDocument docUtil;
      
      try {
          // The first parameter is used as the subdomain prefix of the API host, and the other two
          // are the credentials.
          docUtil = queryDocument(url + ".beanstalkapp.com/api/repositories.xml", name, password);
        } catch (HttpStatusException e) {
          if (e.getStatusCode() == 401) {
            throw new IOException("Unauthorized request (HTTP 401); did you forget to enable the API in your beanstalk account?");
          }
          throw e;
        }
      
      // Read once per listing, so every subversion URL in the result uses the same scheme.
      boolean https = isUsingHttps();
      List repos = new ArrayList();

      // Each child of the root is one repository entry.
      Iterator nodes = docUtil.getRoot().childIterator();
      while (nodes.hasNext())
      {
        RemoteRepo repo = parseRepo((XmlElement) nodes.next(), url, https);
        if (repo == null)
          continue;
        repos.add(repo);
      }

      return repos; } catch (XmlException e) {
      throw new IOException(e);
   }
  }

  /**
   * Builds the URL from the domain and the repository name. git gives an SSH address ending in
   * .git. subversion gives an http or https address on the svn subdomain. Any other vcs value
   * returns null.
   */
  private static RemoteRepo parseRepo(XmlElement node, String domain, boolean https) throws XmlException
  {
    String name = XmlUtil.getChild(node, "name").getText();
    String vcs = XmlUtil.getChild(node, "vcs").getText();

    if ("git".equals(vcs))
    {
      return new RemoteRepo(name, null, "git@" + domain + ".beanstalkapp.com:/" + name + ".git");
    }
    if ("subversion".equals(vcs))
    {
      // The https flag only picks the scheme of subversion URLs; git URLs are always SSH.
      String protocol = https ? "https" : "http";
      return new RemoteRepo(name, null, protocol + "://" + domain + ".svn.beanstalkapp.com/" + name);
    }
    return null;
  }
}
