package norterex;

import java.io.File;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class RepositoryResolver {
	/**
	 * Returns the display name of the given directory. This is computed to be
	 * unique.
	 * 
	 * @param repositories the repositories
	 * @param directory the directory
	 * @return the computed name
	 */
	public static String getDisplayName(@NotNull RepositoryList repositories, @NotNull File directory) {
		// For a filesystem root such as "/", getName returns an empty string, so the full path is
		// used instead.
		String name = directory.getName();
		if (Strings.isEmpty(name)) {
			name = directory.getPath();
		}
		name = repositories.makeUniqueName(name);
		return name;
	}

	/**
	 * Returns the repository matching to the given directory or a child thereof.
	 * 
	 * @param repositories the repositories
	 * @param directory the directory
	 * @return the computed RepoEntry or null, if none available
	 */
	public static RepoEntry2 findRepository(@NotNull RepositoryList repositories, @NotNull File directory) {
		File resultPath = null;
		RepoEntry2 result = null;

		for (Iterator i = repositories.getProjects().iterator(); i.hasNext();) {
			RepoEntry2 repository = (RepoEntry2)i.next();
			for (Iterator j = repository.getRootPaths().iterator(); j.hasNext();) {
				File rootPath = (File)j.next();
				FilePath relation = PathUtils.relativize(rootPath, directory);
				if (relation != null) {
					// A root equal to the directory is returned at once, ahead of any containing
					// root.
					if (relation.isRoot()) {
						return repository;
					}
					if (resultPath == null) {
						resultPath = rootPath;
						result = repository;
					} else {
						FilePath relation2 = PathUtils.relativize(resultPath, rootPath);
						if (relation2 != null && !relation2.isRoot()) {
							resultPath = rootPath;
							result = repository;
						}
					}
				}
			}
		}

		// Null when no root path equals or contains the directory.
		return result;
	}

}
