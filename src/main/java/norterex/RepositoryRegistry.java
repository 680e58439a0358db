/*
 * Registration and window operations for repositories; ItemFilter calls detachRepository with its
 * own window and returns the boolean result unchanged.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface RepositoryRegistry {
	void clearRegistry();

	void registerRepository(RepoEntry2 repository);

	boolean detachRepository(@NotNull RepoEntry2 repository, ProjectWindow target);

	ProjectWindow replaceNode(RepoEntry2 repository, ProjectWindow oldNode);

}
