/*
 * A background task that lists the files changed in one revision. execute runs collectStatus and
 * hands the resulting StatusListDisplay to the shell source. collectStatus opens the repository
 * and asks HgStatusCollector for the revision's changes. It then builds one FileStatus3 per path,
 * in the order modified, added, copied, removed, and sorts them by path. The status whose path
 * equals the requested path is kept in a holder and passed to the display along with the list.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tmatesoft.hg.core.HgInvalidControlFileException;
import org.tmatesoft.hg.repo.HgRepository;
import org.tmatesoft.hg.repo.HgStatusCollector;
import org.tmatesoft.hg.util.Path;

final class StatusLoader implements Task {
	private final RepoManager settings;

	private final RepositoryPath repository;

	private final ChangeSet revision;

	final ResultHolder refreshing;

	private final FilePath path;

	private final ShellSource monitor;

	final FileListModel fileList;

	public StatusLoader(ChangeSet revision, RepositoryPath repository, RepoManager settings,
	                    FileListModel fileList, ResultHolder refreshing, FilePath path,
	                    ShellSource monitor) {
		// Only revision and monitor are checked; the other arguments are stored as given.
		if (revision == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (monitor == null) {
			throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		} else {
			this.revision = revision;
			this.settings = settings;
			this.fileList = fileList;
			this.repository = repository;
			this.refreshing = refreshing;
			this.path = path;
			this.monitor = monitor;
			return;
		}
	}

	public void execute(CancelCheck check) {
		if (check == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		try {
			ShellConsumer result = collectStatus(check);
			// collectStatus as shown always returns a display, so this branch reaches the shell on
			// every successful run.
			if (result != null) {
				monitor.runWithShell(result);
			}
		} catch (AppException cancel) {
			Logs.LOG.info("Operation cancelled.");
			Logs.LOG.warn(cancel.getMessage(), cancel);
		} catch (BaseAppException error) {
			Logs.LOG.error(error.getMessage(), error);
			monitor.runWithShell(new StatusErrorResult(this, error));
		}
	}

	/*
		@throws BaseAppException
	 */
	private ShellConsumer collectStatus(CancelCheck check) throws AppException, BaseAppException {
		if (check == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Checks for cancellation before opening the repository, so a superseded load does no
		// repository work.
		CancelledException.check(check);
		// The repository is closed in the finally block on every path, including the early empty
		// result and the wrapped exception.
		MercurialRepo mercurial = settings.open(repository.getDirectory());
		try {
			// Set only when a changed path equals the requested path; otherwise it stays unset.
			ResultHolder holder = new ResultHolder();
			int revisionId = revision.getRevision();
			HgRepository hgRepo = mercurial.getRepo();
			// An unknown revision yields an empty list rather than an error, which empties the
			// table.
			if (!mercurial.isKnownRevision(revisionId)) {
				return createResult(Collections.emptyList(), (FileStatus3) holder.get(), check);
			} else {
				HgStatusCollector collector = new HgStatusCollector(hgRepo);
				HgStatusCollector.Record record = new HgStatusCollector.Record();
				collector.change(revisionId, record);
				// Keyed by FilePath, so a path reported under two kinds keeps the later one; for
				// example, a path listed as both added and copied ends up as COPIED.
				Map map = new HashMap();
				for (Path changed : record.getModified()) {
					Assertions.require(record.nodeidAfterChange(changed));
					addStatus(changed, ChangeKind.MODIFIED, map, revision, holder);
				}

				for (Path changed : record.getAdded()) {
					Assertions.require(record.nodeidAfterChange(changed));
					addStatus(changed, ChangeKind.ADDED, map, revision, holder);
				}

				// Only the keys of the copied map are listed.
				for (Path changed : record.getCopied().keySet()) {
					Assertions.require(record.nodeidAfterChange(changed));
					addStatus(changed, ChangeKind.COPIED, map, revision, holder);
				}

				// Removed paths are not checked with nodeidAfterChange.
				for (Path changed : record.getRemoved()) {
					addStatus(changed, ChangeKind.DELETED, map, revision, holder);
				}

				ArrayList list = new ArrayList(map.values());
				// StatusNameComparator supplies the full path string as the sort key.
				Collections.sort(list, new StatusNameComparator(this));
				return createResult(list, (FileStatus3) holder.get(), check);
			}
		} catch (HgInvalidControlFileException e) {
			// Wraps the library's control-file error so that execute reports it through
			// StatusErrorResult.
			throw new BaseAppException(e);
		} finally {
			mercurial.close();
		}
	}

	private ShellConsumer createResult(List list, FileStatus3 status, CancelCheck check) {
		return new StatusListDisplay(this, check, list, status);
	}

	/**
	 * Every status takes its file type from the old label and, when present, index and work-tree
	 * marked changes from the new and copy labels, all carrying the same kind.
	 */
	private void addStatus(Path changedPath, ChangeKind kind,
	                       Map map, ChangeSet changeSet, ResultHolder holder) {
		FilePath filePath = FilePath.of(changedPath.toString());
		FileStatus3 status = new FileStatus3(filePath, EntryKind2.FILE);
		status.setStatus(kind);
		status.setFileType(changeSet.getOldChange());
		Label2 newChange = changeSet.getNewChange();
		if (newChange != null) {
			status.setIndexChange(new MarkedChange(newChange, kind));
		}
		Label2 copyChange = changeSet.getCopyChange();
		if (copyChange != null) {
			Diagnostics.warn("fileType is not correct");
			status.setWorkTreeChange(new MarkedChange(copyChange, kind));
		}
		map.put(filePath, status);
		// Uses FilePath.equals, so a null requested path never matches and the holder stays unset.
		if (status.getPath().equals(this.path)) {
			holder.set(status);
		}
	}

}
