package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adds a finished clone to the roots of the panel's project and opens the project again, or opens it
 * as a new project under the typed name, or shows why the clone failed.
 */
final class CloneCompletionTask implements Runnable {

	private final ProjectPanel panel;
	private final String source;
	private final File target;
	@Nullable
	private final String error;
	@Nullable
	private final RepositoryOpener newProject;
	@Nullable
	private final String projectName;

	CloneCompletionTask(@NotNull ProjectPanel panel, @NotNull String source, @NotNull File target, @Nullable String error,
	                    @Nullable RepositoryOpener newProject, @Nullable String projectName) {
		this.panel = panel;
		this.source = source;
		this.target = target;
		this.error = error;
		this.newProject = newProject;
		this.projectName = projectName;
	}

	public void run() {
		if (error != null) {
			ErrorReporter.showError("Clone", "Could not clone " + source + " to " + target + ".", error, false, panel.getDialogParent());
			return;
		}
		if (newProject != null) {
			final HgProject project = new HgProject();
			project.setName(projectName);
			project.setRootPaths(PathList2.withPath(project.getRootPaths(), target));
			newProject.model.getProjectStore().addProject(project);
			newProject.registerRepository(project);
			return;
		}
		final HgProject project = panel.requireProject();
		final RootPathsHolder roots = project.getRootHolder();
		roots.setRootPaths(PathList2.withPath(roots.getRootPaths(), target));
		panel.setProject(project, false);
	}
}
