package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the log window for a repository, or for a single file in it. Called off the SWT thread:
 * the repository is checked and the refs are loaded there, and the frame itself is built on the SWT
 * thread.
 */
public final class LogFrameFactory {

	private LogFrameFactory() {
	}

	@NotNull
	public static LogFrame create(@NotNull RepositoryFilter connections, @NotNull final LogServices services,
			@NotNull CommitContext context, @NotNull ProgressMonitor monitor) throws BaseAppException {
		final RepositoryPath repository = context.getRepository();
		final FilePath path = context.getPath();

		final CommitGraphCache cache = new CommitGraphCache(new FileSource(repository, path), true);
		// A repository that cannot be opened fails here, before any window exists. The frame reads
		// the repository's remotes from the graph state when it is built.
		RepoConnection connection = connections.open(repository);
		try {
			cache.updateGraph(NodeExpander.create(), NodeExpander.create(), false, connection);
		} finally {
			connection.close();
		}

		final StartMode mode = path.isRoot() ? StartMode.REPOSITORY : StartMode.FILE;
		final File root = context.getRootDirectory();
		final File observed = path.isRoot() ? root : new File(root, path.toOsPath());
		// The branch selection is kept in the repository's info between sessions.
		final RefListBuilder selection = new RefListBuilder(services.getRepositoryInfo(repository));

		final LogFrame[] frame = new LogFrame[1];
		SwtThread.runSync(new Runnable() {
			public void run() {
				frame[0] = new LogFrame(path, mode, observed, cache, services, selection);
			}
		});
		// The refs are loaded before the frame shows, so that its first refresh selects the
		// branches from them; the commits are then walked in the background.
		frame[0].stop();
		return frame[0];
	}
}
