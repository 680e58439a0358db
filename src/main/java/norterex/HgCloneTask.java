package norterex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Clones a Mercurial repository with "hg clone" off the SWT thread, then hands the result to the
 * panel on the SWT thread.
 */
final class HgCloneTask implements Runnable {

	private final HgExecutableFactory hgFactory;
	private final ProjectPanel panel;
	private final String source;
	private final File target;
	@Nullable
	private final RepositoryOpener newProject;
	@Nullable
	private final String projectName;

	/**
	 * With newProject the clone opens as a new project, named projectName, otherwise in the panel's
	 * project.
	 */
	HgCloneTask(@NotNull HgExecutableFactory hgFactory, @NotNull ProjectPanel panel, @NotNull String source, @NotNull File target,
	            @Nullable RepositoryOpener newProject, @Nullable String projectName) {
		this.hgFactory = hgFactory;
		this.panel = panel;
		this.source = source;
		this.target = target;
		this.newProject = newProject;
		this.projectName = projectName;
	}

	public void run() {
		final ByteArrayOutputStream stdout = new ByteArrayOutputStream();
		final ByteArrayOutputStream stderr = new ByteArrayOutputStream();
		String error;
		try {
			final HgExecutable hg = hgFactory.createRepository(panel.getDialogParent());
			final int exitCode = hg.execute("clone", target.getParentFile(), stdout, stderr, new ByteArrayInputStream(new byte[0]), source, null, source, target.getAbsolutePath());
			error = exitCode == 0 ? null : stderr.toString().trim();
		} catch (BaseAppException e) {
			error = e.getMessage();
		}
		SwtThread.runAsync(new CloneCompletionTask(panel, source, target, error, newProject, projectName));
	}
}
