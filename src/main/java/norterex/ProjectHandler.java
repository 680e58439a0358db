package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The project open in a Mercurial project window, as the handler of its directory tree; the window
 * disposes it when the project is closed.
 */
final class ProjectHandler {
	@NotNull
	private final HgProject project;
	private volatile boolean disposed;

	ProjectHandler(@NotNull HgProject project, @NotNull TreeTableController tree, @NotNull Synchronizers synchronizers, @NotNull DetailsSettings executor) {
		this.project = project;
	}

	public void dispose() {
		disposed = true;
	}

	@Override
	public String toString() {
		return project.getName() + (disposed ? " (closed)" : "");
	}
}
