package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * RepositoryResolver matches directories against the entries of getRootPaths.
 */
public interface RepoEntry2 extends Project {
	/**
	 * @return paths
	 */
	@NotNull
	PathList2 getRootPaths();

	/**
	 * @param rootPaths the paths
	 */
	void setRootPaths(@NotNull PathList2 rootPaths);

	/**
	 * @return the root paths holder
	 */
	RootPathsHolder getRootHolder();

	ViewSettings getState();

}
