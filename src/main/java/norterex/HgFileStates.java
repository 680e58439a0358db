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
import org.tmatesoft.hg.repo.HgStatusInspector;
import org.tmatesoft.hg.repo.HgWorkingCopyStatusCollector;
import org.tmatesoft.hg.util.FileInfo;
import org.tmatesoft.hg.util.FileIterator;
import org.tmatesoft.hg.util.Path;

/**
 * The states of files of a Mercurial working copy, compared with the working copy's first parent.
 */
final class HgFileStates implements FileIterator, HgStatusInspector {
	private final File root;
	private final List files;
	private final Map states = new HashMap();
	private int index = -1;

	private HgFileStates(@NotNull File root, @NotNull List files) {
		this.root = root;
		this.files = files;
	}

	/**
	 * The rows (FileEntry) with the states hg reports for their files; the rows as they are when
	 * the files are in no Mercurial working copy or hg fails.
	 */
	@NotNull
	static List apply(@NotNull File directory, @NotNull List rows) {
		File root = MercurialRepo.findRepoRoot(directory);
		if (root == null || rows.isEmpty()) {
			return rows;
		}
		List files = new ArrayList();
		for (Iterator it = rows.iterator(); it.hasNext(); ) {
			files.add(((FileEntry)it.next()).getFile());
		}
		HgFileStates states = new HgFileStates(root, files);
		try {
			MercurialRepo repo = MercurialRepo.open(root, new DefaultRepoManager());
			new HgWorkingCopyStatusCollector(repo.getRepo(), states).walk(-1, states);
		} catch (BaseAppException | HgException | IOException e) {
			return rows;
		}
		List result = new ArrayList(rows.size());
		for (Iterator it = rows.iterator(); it.hasNext(); ) {
			FileEntry entry = (FileEntry)it.next();
			FileStatus status = (FileStatus)states.states.get(entry.getFile());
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
