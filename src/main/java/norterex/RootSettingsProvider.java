package norterex;

import java.util.Set;

/**
 * Provides settings for root projects.
 */
public interface RootSettingsProvider {

  /**
   * Returns the branch names.
   * 
   * @return <code>Set</code> of branch names.
   */

  public Set getBranchNames();

  /**
   * Returns the settings for the root project.
   *
   * @param path
   *        {@link RepositoryPath} object representing the root project.
   * @return {@link HgRootSettings} object representing the root project settings.
   */

  public HgRootSettings getRootSettings(final RepositoryPath path);
}
