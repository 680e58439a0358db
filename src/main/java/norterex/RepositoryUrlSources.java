package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The places a repository URL can be picked from, each offered as an entry of the clone URL menu.
 */
public interface RepositoryUrlSources {
	/**
	 * @return the RepositoryUrlSource entries, in menu order
	 */
	@NotNull
	List getSources();
}
