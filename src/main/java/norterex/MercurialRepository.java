/*
 * Wraps a Mercurial repository. Reads go through the hg4j HgRepository taken from the repo holder,
 * while changes such as creating a branch or adding and removing a tag run the hg command line
 * through the inherited runCommand, using argument lists built here. hg4j HgException failures are
 * rethrown as BaseAppException. None of the write commands can be cancelled, since each one passes
 * CancelCheck.NONE.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.hg.core.HgException;
import org.tmatesoft.hg.core.Nodeid;
import org.tmatesoft.hg.repo.HgBranches.BranchInfo;
import org.tmatesoft.hg.repo.HgRepository;
import org.tmatesoft.hg.repo.HgTags.TagInfo;
import org.tmatesoft.hg.repo.Revlog;

public class MercurialRepository extends RemoteCommandRunner {

	private final MercurialRepo repoHolder;

	public MercurialRepository(@NotNull final HgExecutable exe,
	                           @NotNull final File workDirectory,
	                           @NotNull final RepositoryPath probe,
	                           final MercurialRepo repoHolder) {
		super(exe, workDirectory);
		assert exe != null;
		assert workDirectory != null;
		assert probe != null;
		this.repoHolder = repoHolder;
	}

	public BranchName getCurrentBranch() throws BaseAppException {
		try {
			final HgRepository hgrepo = repoHolder.getRepo();
			return new BranchName(hgrepo.getWorkingCopyBranchName());
		} catch(final HgException e) {
			throw new BaseAppException(e);
		}
	}

	public void loadBranchesAndTags(final List<DirectoryEntry> branches, final List<ConfiguredCommand> tags) throws BaseAppException {
		try {
			final HgRepository hgrepo = repoHolder.getRepo();
			// One changelog revision map is built up front and reused to turn every branch head
			// and tag node id into a local revision number.
			final Revlog.RevisionMap changelogRevisionMap = hgrepo.getChangelog().new RevisionMap().init();

			for(final BranchInfo b : hgrepo.getBranches().getAllBranches()) {
				int latestPosition = -1; // stays -1 for a branch without heads
				// The branch's position is the highest local revision among its heads; for
				// example, heads at revisions 12 and 40 give 40.
				for(final Nodeid h : b.getHeads()) {
					latestPosition = Math.max(latestPosition, changelogRevisionMap.localRevision(h));
				}
				// Results are appended to the caller's lists, which are not cleared first.
				branches.add(new DirectoryEntry(new BranchName(b.getName()), b.isClosed(), latestPosition));
			}

			final Map<String, TagInfo> activeTags = hgrepo.getTags().getActiveTags();
			for(final String tagName : activeTags.keySet()) {
				final TagInfo tg = activeTags.get(tagName);
				final Nodeid tgRev = tg.revision();
				// Tags with no revision or with the null node id are skipped and never reach the
				// caller's list.
				if (tgRev == null || tgRev.isNull()) {
					continue;
				}

				final ConfiguredCommand c = new ConfiguredCommand(new BranchName(tagName),
				                                                  tg.isLocal(),
				                                                  changelogRevisionMap.localRevision(tgRev));
				tags.add(c);
			}
		} catch(final HgException e) {
			throw new BaseAppException(e);
		}
	}

	public void createBranch(@NotNull final BranchName branchName, @NotNull final CommandLog log, @NotNull final ProgressReporter progressReporter) throws BaseAppException {
		assert(branchName != null);
		assert(log != null);
		assert(progressReporter != null);

		final List<String> commandArgs = new ArrayList<String>();
		commandArgs.add(branchName.getText());

		runCommand("branch", commandArgs, log, CancelCheck.NONE);
	}

	public void createTag(@NotNull final BranchName name, @NotNull final Label2 commitId,
	                      final boolean local, final boolean overwrite, @NotNull final CommandLog log,
	                      @NotNull final ProgressReporter progressReporter) throws BaseAppException {
		assert(name != null);
		assert(commitId != null);
		assert(log != null);
		assert(progressReporter != null);

		// Example: tag "v1" on a commit, local and not overwriting, gives the arguments -r <id> -l
		// v1; the tag name always comes last.
		final List<String> commandArgs = new ArrayList<String>();
		commandArgs.add("-r");
		commandArgs.add(commitId.getText());
		if (local) {
			commandArgs.add("-l");
		}
		if (overwrite) {
			commandArgs.add("-f");
		}
		commandArgs.add(name.getText());

		runCommand("tag", commandArgs, log, CancelCheck.NONE);
	}

	public void removeTag(@NotNull final BranchName name, final boolean local, @NotNull final CommandLog log) throws BaseAppException {
		assert(name != null);
		assert(log != null);

		final List<String> commandArgs = new ArrayList<String>();
		// Removal puts --remove and, for a local tag, --local before the name.
		commandArgs.add("--remove");
		if (local) {
			commandArgs.add("--local");
		}
		commandArgs.add(name.getText());

		runCommand("tag", commandArgs, log, CancelCheck.NONE);
	}
}
