package norterex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;
import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectInserter;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.jgit.util.io.EolCanonicalizingInputStream;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Git index and the HEAD tree of a repository below a root path, read once when a status scan
 * starts. It answers what they record for a work tree path and how the file on disk compares to
 * it. With PathCase.IGNORE_CASE paths are looked up without regard to case; the index spelling
 * is the display path.
 */
final class IndexState {
	private final Repository repository;
	private final DirCache dirCache;
	private final PathCase pathCase;
	private final boolean fileModeEnabled;
	private final boolean autoCrlf;
	private final boolean attributesEnabled;
	private final Cancellable filter;
	/**
	 * Modification time of the index file when it was read; entries written in the same second
	 * may be racily clean.
	 */
	private final long indexModified;
	/**
	 * The lowest stage of each index path, keyed by lookup key.
	 */
	private final Map<FilePath, DirCacheEntry> indexEntries = new HashMap<FilePath, DirCacheEntry>();
	/**
	 * Bit (1 << stage) for every stage the index holds for a path.
	 */
	private final Map<FilePath, Integer> indexStages = new HashMap<FilePath, Integer>();
	private final Map<FilePath, HeadEntry> treeEntries = new HashMap<FilePath, HeadEntry>();
	/**
	 * The spelling of each path as index or tree record it.
	 */
	private final Map<FilePath, FilePath> spellings = new HashMap<FilePath, FilePath>();
	private final Map<FilePath, Set<FilePath>> files = new HashMap<FilePath, Set<FilePath>>();
	private final Map<FilePath, Set<FilePath>> directories = new HashMap<FilePath, Set<FilePath>>();
	private final Set<ObjectId> replacedObjects = new HashSet<ObjectId>();
	private final Set<FilePath> gitlinks = new LinkedHashSet<FilePath>();

	/**
	 * Reads the index and the HEAD tree entries below root. An unborn HEAD has no tree entries.
	 */
	@NotNull
	public static IndexState create(@NotNull FilePath root, @NotNull Repository repository, @NotNull IndexReadOptions options,
	                                @NotNull ConfigStack config, @NotNull Cancellable filter, @NotNull PathCase pathCase,
	                                boolean attributesEnabled) throws IOException {
		DirCache dirCache = DirCache.read(repository);
		if (options.isRefresh() && dirCache.isOutdated()) {
			dirCache = DirCache.read(repository);
		}
		File indexFile = repository.getIndexFile();
		String autoCrlf = repository.getConfig().getString("core", null, "autocrlf");
		IndexState state = new IndexState(repository, dirCache, pathCase, config.isFileModeEnabled(),
				"true".equalsIgnoreCase(autoCrlf) || "input".equalsIgnoreCase(autoCrlf),
				attributesEnabled, filter, indexFile.lastModified());
		state.readIndex(root);
		state.readHeadTree(root);
		state.readReplacements();
		return state;
	}

	private IndexState(Repository repository, DirCache dirCache, PathCase pathCase, boolean fileModeEnabled, boolean autoCrlf,
	                   boolean attributesEnabled, Cancellable filter, long indexModified) {
		this.repository = repository;
		this.dirCache = dirCache;
		this.pathCase = pathCase;
		this.fileModeEnabled = fileModeEnabled;
		this.autoCrlf = autoCrlf;
		this.attributesEnabled = attributesEnabled;
		this.filter = filter;
		this.indexModified = indexModified;
	}

	private void readIndex(FilePath root) {
		int count = dirCache.getEntryCount();
		for (int i = 0; i < count; i++) {
			DirCacheEntry entry = dirCache.getEntry(i);
			FilePath path = FilePath.of(entry.getPathString());
			if (!root.isPrefixOf(path)) {
				continue;
			}
			FilePath key = key(path);
			Integer stages = indexStages.get(key);
			indexStages.put(key, (stages != null ? stages : 0) | (1 << entry.getStage()));
			// Entries are sorted by path and stage, so the first one seen is the lowest stage.
			if (!indexEntries.containsKey(key)) {
				indexEntries.put(key, entry);
				register(path, entry.getFileMode() == FileMode.GITLINK);
			}
		}
	}

	private void readHeadTree(FilePath root) throws IOException {
		ObjectId head = repository.resolve(Constants.HEAD);
		if (head == null) {
			return;
		}
		RevWalk revWalk = new RevWalk(repository);
		TreeWalk treeWalk = new TreeWalk(repository);
		try {
			RevCommit commit = revWalk.parseCommit(head);
			treeWalk.addTree(commit.getTree());
			treeWalk.setRecursive(true);
			while (treeWalk.next()) {
				FilePath path = FilePath.of(treeWalk.getPathString());
				if (!root.isPrefixOf(path)) {
					continue;
				}
				FileMode mode = treeWalk.getFileMode(0);
				treeEntries.put(key(path), new HeadEntry(mode, treeWalk.getObjectId(0)));
				register(path, mode == FileMode.GITLINK);
			}
		} finally {
			treeWalk.release();
			revWalk.release();
		}
	}

	private void readReplacements() throws IOException {
		for (Ref ref : repository.getRefDatabase().getRefs(Constants.R_REFS + "replace/").values()) {
			String name = ref.getName();
			String id = name.substring(name.lastIndexOf('/') + 1);
			if (ObjectId.isId(id)) {
				replacedObjects.add(ObjectId.fromString(id));
			}
		}
	}

	/**
	 * Enters the path under its parent, and its parents as directories up to the root. A gitlink
	 * is neither a file nor a directory here; submodules are listed by SubmoduleStatusIndex.
	 */
	private void register(FilePath path, boolean gitlink) {
		if (!spellings.containsKey(key(path))) {
			spellings.put(key(path), path);
		}
		if (gitlink) {
			gitlinks.add(path);
		} else {
			children(files, path.getParent()).add(path);
		}
		FilePath child = path.getParent();
		while (!child.isRoot()) {
			if (!spellings.containsKey(key(child))) {
				spellings.put(key(child), child);
			}
			children(directories, child.getParent()).add(child);
			child = child.getParent();
		}
	}

	private Set<FilePath> children(Map<FilePath, Set<FilePath>> map, FilePath directory) {
		Set<FilePath> set = map.get(key(directory));
		if (set == null) {
			set = new LinkedHashSet<FilePath>();
			map.put(key(directory), set);
		}
		return set;
	}

	private FilePath key(FilePath path) {
		if (pathCase == PathCase.IGNORE_CASE && !path.isRoot()) {
			return FilePath.of(path.getPathString().toLowerCase(Locale.ROOT));
		}
		return path;
	}

	/**
	 * Whether the index file changed on disk since it was read. An index that can no longer be
	 * checked counts as changed.
	 */
	public boolean isModified() {
		try {
			return dirCache.isOutdated();
		} catch (IOException e) {
			return true;
		}
	}

	/**
	 * The files index and HEAD tree hold directly inside the directory.
	 */
	@NotNull
	public Collection<FilePath> getFiles(@NotNull FilePath directory) {
		Set<FilePath> set = files.get(key(directory));
		return set != null ? Collections.unmodifiableSet(set) : Collections.<FilePath>emptySet();
	}

	/**
	 * The directories holding index or HEAD tree entries directly inside the directory.
	 */
	@NotNull
	public Collection<FilePath> getDirectories(@NotNull FilePath directory) {
		Set<FilePath> set = directories.get(key(directory));
		return set != null ? Collections.unmodifiableSet(set) : Collections.<FilePath>emptySet();
	}

	/**
	 * The paths index or HEAD tree record as gitlinks (submodules).
	 */
	@NotNull
	public Set<FilePath> getGitlinks() {
		return Collections.unmodifiableSet(gitlinks);
	}

	/**
	 * The index entry of the path, its lowest stage for a conflict; null when the index does not
	 * hold it.
	 */
	@Nullable
	public IndexEntry getIndexEntry(@NotNull FilePath path) {
		DirCacheEntry entry = indexEntries.get(key(path));
		if (entry == null) {
			return null;
		}
		return new IndexEntry(new IndexEntryInfo(entry.getFileMode(), entry.getObjectId()), entry.getFileMode() == FileMode.GITLINK);
	}

	@Nullable
	public HeadEntry getTreeEntry(@NotNull FilePath path) {
		return treeEntries.get(key(path));
	}

	/**
	 * Whether a replace ref exists for the object the index (or else the HEAD tree) records; null
	 * when neither holds the path.
	 */
	@Nullable
	public ReplacedEntry getReplacedEntry(@NotNull FilePath path) {
		final ObjectId objectId = getObjectId(path);
		if (objectId == null) {
			return null;
		}
		return new ReplacedEntry() {
			public boolean isReplaced() {
				return replacedObjects.contains(objectId);
			}
		};
	}

	@Nullable
	private ObjectId getObjectId(FilePath path) {
		DirCacheEntry entry = indexEntries.get(key(path));
		if (entry != null) {
			return entry.getObjectId();
		}
		HeadEntry treeEntry = treeEntries.get(key(path));
		return treeEntry != null ? treeEntry.getObjectId() : null;
	}

	/**
	 * The path as index or HEAD tree spell it, or defaultPath when they do not hold it.
	 */
	@NotNull
	public FilePath getDisplayPath(@NotNull FilePath path, @NotNull FilePath defaultPath) {
		FilePath spelling = spellings.get(key(path));
		return spelling != null ? spelling : defaultPath;
	}

	/**
	 * Whether the path on disk is spelled as index or HEAD tree record it (always true for a path
	 * they do not hold).
	 */
	public boolean expectsCase(@NotNull FilePath path) {
		FilePath spelling = spellings.get(key(path));
		return spelling == null || spelling.equals(path);
	}

	/**
	 * How the index entry differs from the HEAD tree; null when neither holds the path. A path
	 * with conflict stages counts as modified.
	 */
	@Nullable
	public EntryState getEntryType(@NotNull FilePath path) {
		DirCacheEntry indexEntry = indexEntries.get(key(path));
		HeadEntry treeEntry = treeEntries.get(key(path));
		if (indexEntry == null) {
			return treeEntry != null ? EntryState.REMOVED : null;
		}
		if (treeEntry == null) {
			return EntryState.ADDED;
		}
		if (indexEntry.getStage() != DirCacheEntry.STAGE_0
				|| !indexEntry.getObjectId().equals(treeEntry.getObjectId())
				|| indexEntry.getFileMode() != treeEntry.getFileMode()) {
			return EntryState.MODIFIED;
		}
		return EntryState.UNCHANGED;
	}

	/**
	 * Bit (1 << stage) for each stage the index holds for the path: 1 for a merged entry, bits 1
	 * to 3 for the sides of a conflict; 0 when the index does not hold it.
	 */
	public int getIndexFlags(@NotNull FilePath path) {
		Integer stages = indexStages.get(key(path));
		return stages != null ? stages : 0;
	}

	/**
	 * Compares the file on disk with the index entry (or, without one, the HEAD tree entry).
	 * Returns null when they agree. The stat data of the index entry is trusted unless the entry
	 * may be racily clean; otherwise the content is hashed, with CRLF line ends normalized when
	 * core.autocrlf or the eol/text attributes ask for it. Throws CancelledException when the
	 * filter is cancelled.
	 */
	@Nullable
	@SneakyThrows
	public CompareResult compare(@NotNull FilePath path, @NotNull com.miratra.dvcs.core.status.FileSystemEntry fileSystemEntry,
	                             @Nullable AttributesNode attributes, @NotNull Cancellable cancellable) {
		if (cancellable.isCancelled() || filter.isCancelled()) {
			throw new CancelledException();
		}
		DirCacheEntry indexEntry = indexEntries.get(key(path));
		HeadEntry treeEntry = treeEntries.get(key(path));
		FileMode mode;
		ObjectId objectId;
		if (indexEntry != null) {
			mode = indexEntry.getFileMode();
			objectId = indexEntry.getObjectId();
		} else if (treeEntry != null) {
			mode = treeEntry.getFileMode();
			objectId = treeEntry.getObjectId();
		} else {
			return null;
		}

		boolean symlink = fileSystemEntry.getType() == EntryType.SYMLINK;
		boolean executable = !symlink && fileSystemEntry.canExecute();
		if (symlink != (mode == FileMode.SYMLINK) || mode == FileMode.GITLINK || mode == FileMode.TREE) {
			return new CompareResult(true, executable, symlink, false);
		}
		if (fileModeEnabled && !symlink && executable != (mode == FileMode.EXECUTABLE_FILE)) {
			return new CompareResult(false, executable, symlink, false);
		}

		boolean racy = false;
		if (indexEntry != null) {
			if (indexEntry.isAssumeValid()) {
				return null;
			}
			racy = indexEntry.isSmudged() || indexEntry.getLastModified() / 1000 >= indexModified / 1000;
			boolean statClean = indexEntry.getLength() == (int) fileSystemEntry.getSize()
					&& indexEntry.getLastModified() == fileSystemEntry.getLastModified();
			if (statClean && !racy) {
				return null;
			}
		}

		boolean normalizeEol = autoCrlf || isText(path, attributes);
		ObjectId diskId = hashContent(fileSystemEntry, symlink, normalizeEol);
		if (diskId.equals(objectId)) {
			return null;
		}
		return new CompareResult(false, executable, symlink, racy);
	}

	private boolean isText(FilePath path, AttributesNode attributes) {
		if (!attributesEnabled || attributes == null) {
			return false;
		}
		TextMode textMode = attributes.getTextMode(path);
		return textMode == TextMode.TRUE || textMode == TextMode.AUTO || attributes.getEolSetting(path) != null;
	}

	private ObjectId hashContent(com.miratra.dvcs.core.status.FileSystemEntry fileSystemEntry, boolean symlink, boolean normalizeEol) throws IOException {
		ObjectInserter.Formatter formatter = new ObjectInserter.Formatter();
		try {
			if (symlink) {
				String target = fileSystemEntry.getLinkTarget();
				return formatter.idFor(Constants.OBJ_BLOB, Constants.encode(target != null ? target : ""));
			}
			InputStream in = new FileInputStream(fileSystemEntry.getFile());
			try {
				if (normalizeEol) {
					in = new EolCanonicalizingInputStream(in, true);
				}
				ByteArrayOutputStream content = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) > 0) {
					content.write(buffer, 0, read);
				}
				return formatter.idFor(Constants.OBJ_BLOB, content.toByteArray());
			} finally {
				in.close();
			}
		} finally {
			formatter.release();
		}
	}
}
