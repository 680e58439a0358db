package norterex;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs the commands and compares of a Mercurial project window on its background job queue. The
 * commands get their repository contexts from the context factory, and the repositories they
 * touched are refreshed afterwards through the refresh task.
 */
final class PanelCommandSet extends AbstractRefreshAction implements TaskQueue, Dispatcher, SelectionSource {
	private final ShellSource shellSource;
	private final RefreshTask refreshTask;
	private final BackgroundJobQueue jobQueue;
	private final RepoContextFactory contextFactory;

	PanelCommandSet(@NotNull OutputToolBar output, @NotNull ShellSource shellSource, @NotNull RefreshTask refreshTask, @NotNull BackgroundJobQueue jobQueue, @NotNull RepoContextFactory contextFactory) {
		super(jobQueue, shellSource, output);
		this.shellSource = shellSource;
		this.refreshTask = refreshTask;
		this.jobQueue = jobQueue;
		this.contextFactory = contextFactory;
	}

	public void dispatch(@NotNull final ComparisonTask task) {
		jobQueue.submit(new Logs(shellSource) {
			protected ShellConsumer execute(@NotNull ProgressReporter progress, @NotNull CancelCheck cancel, @NotNull ProgressMonitor monitor) {
				return task.compute(contextFactory, progress, cancel, monitor);
			}
		});
	}

	@Override
	protected RefreshOperation2 createOperation(@Nullable Set paths) {
		return new RefreshOperation2() {
			public void refresh(MultiMap changes) {
				for (Iterator it = changes.keySet().iterator(); it.hasNext(); ) {
					File root = (File)it.next();
					refreshTask.refresh(root, changes.get(root));
				}
			}
		};
	}

	@Override
	protected Object currentTarget() {
		return contextFactory;
	}
}
