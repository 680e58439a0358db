package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The projects known to the application (projects.xml), with the one used last.
 */
public final class ProjectStore extends RepositoryList {

	public ProjectStore() {
	}

	/**
	 * The last used project, or null when there is none or it was removed.
	 */
	@Nullable
	public RepoEntry2 getLastProject() {
		return (RepoEntry2)getLastRecentProject();
	}

	/**
	 * Returns the project one of whose roots is the file. Otherwise the repository that contains the
	 * file becomes a new project of the store; null when the file is in no repository.
	 */
	@Nullable
	public static RepoEntry2 findOrCreateProject(@NotNull ProjectStore store, @NotNull File file, @NotNull RepositoryOpener opener) {
		for(Object project_ : store.getProjects()) {
			final RepoEntry2 project = (RepoEntry2)project_;
			for(Object path : project.getRootPaths()) {
				if(file.equals(path)) {
					return project;
				}
			}
		}

		final RepoEntry2 project = opener.findProject(file);
		if(project == null) {
			return null;
		}
		store.addProject(project);
		store.notifyProjectAdded(project);
		return project;
	}
}
