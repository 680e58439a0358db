package norterex;

import java.io.IOException;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.jetbrains.annotations.NotNull;

/**
 * A selected row of the files table of a project window, with the repository it lies in and its
 * state in the working tree. getKind and getSourceKind tell the open action what to do with it:
 * a file in conflict goes to the conflict solver, a changed one to the compare, the others are
 * opened.
 */
public final class FileRow {
	@NotNull
	private final FileEntry entry;
	@NotNull
	private final FileSource source;
	@NotNull
	private final FileSource rootSource;

	/**
	 * source is the file in its own repository, rootSource the same file in the root repository of
	 * the view.
	 */
	public FileRow(@NotNull FileEntry entry, @NotNull FileSource source, @NotNull FileSource rootSource) {
		this.entry = entry;
		this.source = source;
		this.rootSource = rootSource;
	}

	@NotNull
	public FileEntry getEntry() {
		return entry;
	}

	/**
	 * The file in the root repository of its view when root is set, else in its own repository.
	 */
	@NotNull
	public FileSource getRepositoryNode(boolean root) {
		return root ? rootSource : source;
	}

	/**
	 * COMMIT for a file in conflict, REMOTE for one missing or removed from the working tree,
	 * MERGED otherwise.
	 */
	@NotNull
	public EntryKind getKind() {
		if (isConflicting()) {
			return EntryKind.COMMIT;
		}
		return isGone() ? EntryKind.REMOTE : EntryKind.MERGED;
	}

	/**
	 * NONE for a file missing or removed from the working tree, LOCAL for a file with changes to
	 * compare, REMOTE for one new to the repository or without changes.
	 */
	@NotNull
	public SourceKind getSourceKind() {
		if (isGone()) {
			return SourceKind.NONE;
		}
		FileState state = entry.getFileStatus().getStatus();
		if (state == null || state == FileState.UNVERSIONED || state == FileState.ADDED || state == FileState.UNCHANGED || state == FileState.IGNORED) {
			return SourceKind.REMOTE;
		}
		return SourceKind.LOCAL;
	}

	/**
	 * A path in conflict has index entries of a stage other than 0. A file whose index cannot be
	 * read counts as not in conflict.
	 */
	private boolean isConflicting() {
		Repository repository = null;
		try {
			repository = new FileRepositoryBuilder().setWorkTree(source.getRepository().getDirectory()).build();
			DirCache index = repository.readDirCache();
			int position = index.findEntry(source.getPath().getPathString());
			return position >= 0 && index.getEntry(position).getStage() != 0;
		} catch (IOException e) {
			return false;
		} finally {
			if (repository != null) {
				repository.close();
			}
		}
	}

	private boolean isGone() {
		FileState state = entry.getFileStatus().getStatus();
		return state == FileState.MISSING || state == FileState.REMOVED;
	}

	@Override
	public String toString() {
		return source.toString();
	}
}
