/*
 * Clones a chosen source into a new submodule directory, then refreshes and reports the change.
 * runOne checks that the submodule belongs to the repository being run and that its directory does
 * not exist yet. It clones into that directory and passes the submodule path and source URL to the
 * registry's removeRepository. Finally it refreshes the source's git directory and notifies
 * listeners before running the status handler.
 */
package norterex;

import java.io.File;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

final class CloneSubmoduleOperation extends RepositoryTask {
	private final FileSource submodule;
	private final RemoteLocator sourceRepository;
	private final RemoteLocator sourceBranch;
	private final RemoteUrl sourceUrl;
	private final StatusHandler callback;

	public CloneSubmoduleOperation(final FileSource submodule, final @NotNull RemoteLocator sourceRepository,
			final @NotNull RemoteLocator sourceBranch, final @NotNull RemoteUrl sourceUrl,
			final @NotNull StatusHandler callback) {
		super(submodule.getRepository());
		this.submodule = submodule;
		this.sourceRepository = sourceRepository;
		this.sourceBranch = sourceBranch;
		this.sourceUrl = sourceUrl;
		this.callback = callback;
	}

	@Override protected ShellConsumer runOne(final @NotNull FileSource source, final @NotNull RepoConnection wc,
			final @NotNull OperationOptions options, final @NotNull CommitSelectionListener callback,
			final @NotNull ProgressReporter progress, final @NotNull CancelCheck cancelCheck) throws BaseAppException {
		Assertions.check(source.getRepository() == submodule.getRepository());
		File dir = submodule.getDirectory();
		// Cloning needs a missing target directory; the page's name validation already rejects a
		// name whose directory exists.
		Assertions.check(!dir.exists());

		CommandLog log = options.getContext();
		wc.getCloner().cloneRepo(sourceRepository, sourceBranch, null, sourceUrl, dir, log, progress, cancelCheck);
		wc.getRegistry().removeRepository(submodule.getPath(), sourceUrl.getUrl(), log);

		RefreshSpec spec = wc.getRefresher();
		// Only the source repository's git directory, as found by GitDirLocator, is refreshed.
		spec.refresh(Collections.singletonList(source.getRepository().resolve(
				GitDirLocator.locate(source.getDirectory()).getGitDir())), true, true, options.getContext(), progress);
		callback.onCommitSelected(source, Phase.CLONE, true);
		callback.onCommitSelected(submodule, Phase.ALL, true);
		// this.callback is the StatusHandler passed to the constructor, not the listener parameter
		// of the same name; it runs after both notifications.
		this.callback.run();
		return null;
	}
}
