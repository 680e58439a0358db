package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.hg.core.HgException;
import org.tmatesoft.hg.repo.HgDirstate;
import org.tmatesoft.hg.repo.HgMergeState;
import org.tmatesoft.hg.repo.HgStatusInspector;
import org.tmatesoft.hg.repo.HgWorkingCopyStatusCollector;
import org.tmatesoft.hg.util.FileInfo;
import org.tmatesoft.hg.util.FileIterator;
import org.tmatesoft.hg.util.Path;

/**
 * The states of files of a Mercurial working copy, compared with the working copy's first parent,
 * as hg reported them when they were read.
 */
final class HgFileStates implements FileIterator, HgStatusInspector {
	private final File root;
	private final List files;
	private final Map states = new HashMap();
	private final List gone = new ArrayList();
	private int index = -1;

	private HgFileStates(@NotNull File root, @NotNull List files) {
		this.root = root;
		this.files = files;
	}

	/**
	 * Asks hg once for the states of the files of the working copy root (rows: the FileEntry of
	 * every file on disk below it), with the removed and missing files; to be run off the display
	 * thread. Without states when hg fails.
	 */
	@NotNull
	static HgFileStates read(@NotNull File root, @NotNull List rows) {
		final List files = new ArrayList();
		for (Iterator it = rows.iterator(); it.hasNext(); ) {
			files.add(((FileEntry)it.next()).getFile());
		}
		HgFileStates states = new HgFileStates(root, files);
		try {
			MercurialRepo repo = MercurialRepo.open(root, new DefaultRepoManager());
			HgWorkingCopyStatusCollector collector = new HgWorkingCopyStatusCollector(repo.getRepo(), states);
			// Removed and missing files are not on disk, so the rows get them from the dirstate.
			collector.getDirstate().walk(new HgDirstate.Inspector() {
				public boolean next(HgDirstate.EntryKind kind, HgDirstate.Record entry) {
					File file = new File(root, entry.name().toString());
					if (!file.exists()) {
						files.add(file);
						states.gone.add(new FileEntry(file, PathUtils.relativize(root, file), FileKind.FILE, false, 0, 0, false, null));
					}
					return true;
				}
			});
			collector.walk(-1, states);
			for (HgMergeState.Entry conflict : repo.getRepo().getMergeState().getConflicts()) {
				if (conflict.getState() == HgMergeState.Kind.Unresolved) {
					states.put(conflict.getActualFile(), FileStatus.CONFLICT);
				}
			}
		} catch (BaseAppException | HgException | IOException e) {
			states.states.clear();
			states.gone.clear();
		}
		return states;
	}

	/**
	 * The rows (FileEntry) of the directory with the states read last, and rows for the removed and
	 * missing files of the directory (recursive: below it).
	 */
	@NotNull
	List apply(@NotNull File directory, boolean recursive, @NotNull List rows) {
		rows = new ArrayList(rows);
		for (Iterator it = gone.iterator(); it.hasNext(); ) {
			FileEntry entry = (FileEntry)it.next();
			File parent = entry.getFile().getParentFile();
			if (recursive ? PathUtils.relativize(directory, parent) != null : parent.equals(directory)) {
				rows.add(entry);
			}
		}
		List result = new ArrayList(rows.size());
		for (Iterator it = rows.iterator(); it.hasNext(); ) {
			FileEntry entry = (FileEntry)it.next();
			FileStatus status = (FileStatus)states.get(entry.getFile());
			result.add(status == null ? entry : new FileEntry(entry.getFile(), entry.getPath(), entry.getType(), entry.exists(), entry.getLastModified(),
					entry.getLength(), entry.isUnixMode(), entry.getLinkTarget(), FileChangeInfo.of(status)));
		}
		return result;
	}

	public void reset() {
		index = -1;
	}

	public boolean hasNext() {
		return index + 1 < files.size();
	}

	public void next() {
		index++;
	}

	public Path name() {
		FilePath path = PathUtils.relativize(root, (File)files.get(index));
		return Path.create(path != null ? path.getPathString() : ((File)files.get(index)).getName());
	}

	public FileInfo file() {
		final File file = (File)files.get(index);
		return new FileInfo() {
			public boolean exists() {
				return file.exists();
			}
		};
	}

	public void modified(Path file) {
		put(file, FileStatus.MODIFIED);
	}

	public void added(Path file) {
		put(file, FileStatus.ADDED);
	}

	public void copied(Path source, Path file) {
		put(file, FileStatus.COPIED);
	}

	public void removed(Path file) {
		put(file, FileStatus.REMOVED);
	}

	public void clean(Path file) {
		put(file, FileStatus.UNCHANGED);
	}

	public void missing(Path file) {
		put(file, FileStatus.MISSING);
	}

	public void unknown(Path file) {
		put(file, FileStatus.UNTRACKED);
	}

	public void ignored(Path file) {
		put(file, FileStatus.IGNORED);
	}

	public void invalid(Path file, Exception reason) {
	}

	private void put(Path file, FileStatus status) {
		states.put(new File(root, file.toString()), status);
	}
}
