/*
 * Runs the reload as a queued background task. The task opens a connection for the repository of
 * the loader's current item, reloads the graph through it, and closes it. It then hands back a
 * step that selects all branches.
 */
package norterex;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * "Load All Commits": reloads the graph including the commits only the reflogs reach, and then
 * selects all branches so that every loaded commit is shown.
 */
final class LoadAllRootsAction extends BaseAction {
	private final @NotNull LogGraphTask loader;
	private final @NotNull BranchSource selection;
	private final @NotNull RepositoryFilter connections;
	private final @NotNull TaskQueue tasks;
	private final @NotNull ShellSource shellSource;

	LoadAllRootsAction(@NotNull LogGraphTask loader, @NotNull BranchSource selection, @NotNull RepositoryFilter connections,
			@NotNull TaskQueue tasks, @NotNull ShellSource shellSource) {
		this.loader = loader;
		this.selection = selection;
		this.connections = connections;
		this.tasks = tasks;
		this.shellSource = shellSource;
	}

	@Override
	protected void performAction() {
		tasks.submit(new LoadAllTask());
	}

	private final class LoadAllTask extends Logs {
		LoadAllTask() {
			super(shellSource);
		}

		@Override
		protected ShellConsumer execute(@NotNull ProgressReporter progress, @NotNull CancelCheck cancel, @NotNull ProgressMonitor monitor) throws BaseAppException {
			// The connection belongs to the repository the loader currently shows, and the finally
			// block closes it even when the load fails.
			RepoConnection connection = connections.open(loader.getItemAt().getSource().getRepository());
			try {
				loader.loadAndRefresh(connection, Collections.<Label2>emptyList(), true, true);
			} finally {
				connection.close();
			}
			// Selecting all branches is not done here; it is handed back as a consumer, so it runs
			// only after the load has finished.
			return new ShellConsumer() {
				public void accept(@NotNull ProgressMonitor monitor) {
					selection.applySelection(BranchSet.ALL);
				}
			};
		}
	}
}
