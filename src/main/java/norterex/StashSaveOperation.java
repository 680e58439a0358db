/*
 * Saves the working tree as a stash with an optional message. On git older than 1.7.7, a request
 * to include untracked files is met by scanning the whole tree for unversioned files and adding
 * them first; the save call is then told not to include untracked files. On newer git the flag
 * passes straight through. Listeners are notified in the DEFAULT phase afterwards.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class StashSaveOperation extends RepositoryTask {
	private final boolean keepIndex;
	private final boolean includeUntracked;
	private final String message;

	public StashSaveOperation(final RepositoryPath source, final boolean keepIndex, final boolean includeUntracked,
			final String message) {
		super(source);
		this.keepIndex = keepIndex;
		this.includeUntracked = includeUntracked;
		this.message = message;
	}

	@Override protected ShellConsumer runOne(final @NotNull FileSource source, final @NotNull RepoConnection wc,
			final @NotNull OperationOptions options, final @NotNull CommitSelectionListener callback,
			final @NotNull ProgressReporter progress, final @NotNull CancelCheck cancelCheck) throws GitException {
		LOG.info("Stash save " + source + " (keepIndex=" + keepIndex + ")");

		progress.setMessage(Messages.get("Scanning for untracked files"));
		String version = wc.getEngine().getVersion();
		boolean supported = GitClient.isAtLeast(version, "1.7.7");

		if (includeUntracked && !supported) {
			List<FilePath> untrackedFiles = new ArrayList<>();
			StatusScanConfig repoLocation = wc.getScanConfig();
			// The scan starts at the tree root with unlimited depth, and UntrackedFileCollector
			// appends each unversioned path to untrackedFiles.
			StatusScanner.create(repoLocation, new CancelAdapter(cancelCheck)).scan(
					PathDepthSet.of(new PathDepth(FilePath.ROOT, Depth.INFINITY)),
					new UntrackedFileCollector(this, untrackedFiles));

			// When no untracked file is found, nothing is added and the save proceeds with tracked
			// changes only.
			if (!untrackedFiles.isEmpty()) {
				progress.setMessage(Messages.get("Adding untracked files"));
				wc.getOperations().addFiles(untrackedFiles, false, false, options.getContext(), progress);
			}
		}

		progress.setMessage(Messages.get("Saving stash"));
		// includeUntracked && supported passes the flag only when git handles it; older versions
		// rely on the files added above.
		wc.getRemoteOperations().addRemote(keepIndex, includeUntracked && supported, message, options.getContext());
		callback.onCommitSelected(source, Phase.DEFAULT, false);
		return null;
	}
}
