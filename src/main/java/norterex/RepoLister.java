package norterex;

import java.io.IOException;
import java.util.List;

/**
 * Lists the repositories an account can reach on a hosting service, as RemoteRepo items.
 */
public interface RepoLister
{
  List listRepos(String domain, String username, String password) throws IOException;
}
