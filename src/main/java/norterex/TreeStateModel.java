package norterex;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The state model a project window's tree context is built on: the root directories of the open
 * folder are the roots of the directory tree, the folders below them its nodes (.git and .hg left out),
 * and the files of the focused folder the rows (FileEntry) of the file table. While a Git project
 * is set, the root directories of its working trees are the roots and the nodes are
 * ProjectDirectoryNodes, the directories its last refresh found; above several of them stands the
 * project's session (FolderSession). Above the root directories of a Mercurial project stands its
 * group (GroupEntry); the files of a Mercurial working copy get their states from hg.
 */
public final class TreeStateModel implements NodeViewProvider, RowSource, NodeAccessor, LabelProvider {
	private final List roots = new ArrayList();
	private final Map hgStates = Collections.synchronizedMap(new HashMap());
	@Nullable
	private GitProjectTree project;

	/**
	 * The directories (File) shown as the tree's roots, or the root nodes of the Git project's
	 * working trees.
	 */
	@NotNull
	public synchronized List getRoots() {
		if (project != null) {
			List nodes = new ArrayList();
			for (Iterator it = project.getTrees().iterator(); it.hasNext(); ) {
				nodes.add(ProjectDirectoryNode.create((GitProjectTree)it.next(), FilePath.ROOT));
			}
			return nodes;
		}
		return new ArrayList(roots);
	}

	/**
	 * The Git project whose directories are shown; null shows the roots again.
	 */
	public synchronized void setProject(@Nullable GitProjectTree project) {
		this.project = project;
	}

	/**
	 * The node of the Git project's root directory; null while no project is set.
	 */
	@Nullable
	public synchronized ProjectDirectoryNode getRootNode() {
		return project != null ? ProjectDirectoryNode.create(project, FilePath.ROOT) : null;
	}

	public synchronized void setRoots(@NotNull List directories) {
		roots.clear();
		roots.addAll(directories);
	}

	/**
	 * The filterable columns of the file table: the file name only.
	 */
	@NotNull
	public List getColumns() {
		return Collections.singletonList(NameFilterColumn.createNameColumn(item -> ((FileEntry)item).getFile().getName()));
	}

	/**
	 * Sorts by name without regard to case.
	 */
	@NotNull
	public LabelProvider getSortKeys() {
		return new LabelProvider() {
			@NotNull
			public String getLabel(@NotNull Object obj) {
				return TreeStateModel.this.getLabel(obj).toLowerCase(Locale.ENGLISH);
			}
		};
	}

	public ItemDecorations createNodeView(Object obj, boolean firstFlag, boolean secondFlag) {
		return new ItemDecorations(Collections.emptyList());
	}

	/**
	 * A directory of the Git project with changes in it or below it is marked with a trailing "*".
	 */
	public void updateNode(Object obj, boolean flag, StyledTextAppender appender) {
		appender.setBold(isRoot(obj));
		appender.append(getLabel(obj));
		if (obj instanceof ProjectDirectoryNode && ((ProjectDirectoryNode)obj).project.hasChanges((FilePath)Assertions.notNull(((ProjectDirectoryNode)obj).getRevision()))) {
			appender.setBold(false);
			appender.append(" *");
		}
	}

	public void refreshNode(Object obj, StyledTextAppender appender) {
		updateNode(obj, false, appender);
	}

	/**
	 * The files directly inside the directory; recursive also takes the files of its sub-folders.
	 * For the group of a Mercurial project or the session of a Git project, the files of its root
	 * directories.
	 */
	@NotNull
	public List getRows(Object value, boolean recursive) {
		List rows = new ArrayList();
		if (value instanceof ProjectDirectoryNode) {
			ProjectDirectoryNode node = (ProjectDirectoryNode)value;
			collectFiles(node.project.getFile((FilePath)Assertions.notNull(node.getRevision())), node.project.getRootDirectory(), recursive, rows, node.project);
		} else if (value instanceof File) {
			File root = findRoot((File)value);
			if (root == null) {
				// Inside a Mercurial working copy the paths are relative to its root.
				root = MercurialRepo.findRepoRoot((File)value);
			}
			collectFiles((File)value, root != null ? root : (File)value, recursive, rows, null);
			// In a Mercurial working copy the states come from hg, as it was asked last.
			HgFileStates states = getHgStates((File)value);
			return states != null ? states.apply((File)value, recursive, rows) : rows;
		} else if (value instanceof GroupEntry || value instanceof FolderSession) {
			// The group of a Mercurial project shows the files of all its root directories.
			for (Iterator it = getChildren(value).iterator(); it.hasNext(); ) {
				rows.addAll(getRows(it.next(), recursive));
			}
		}
		return rows;
	}

	/**
	 * Asks hg for the states of the files of the Mercurial working copy the directory is in; the
	 * refresh thread does so before the rows are listed again.
	 */
	public void readHgStates(@NotNull File directory) {
		File root = MercurialRepo.findRepoRoot(directory);
		if (root != null) {
			List rows = new ArrayList();
			collectFiles(root, root, true, rows, null);
			hgStates.put(root, HgFileStates.read(root, rows));
		}
	}

	/**
	 * The states read last for the working copy the directory is in; read now the first time.
	 */
	@Nullable
	private HgFileStates getHgStates(@NotNull File directory) {
		File root = MercurialRepo.findRepoRoot(directory);
		if (root != null && !hgStates.containsKey(root)) {
			readHgStates(root);
		}
		return root != null ? (HgFileStates)hgStates.get(root) : null;
	}

	@NotNull
	public List getChildren(@NotNull Object node) {
		if (node instanceof ProjectDirectoryNode) {
			return ((ProjectDirectoryNode)node).getChildren();
		}
		// The group of a Mercurial project: its working copies (root directories) are the roots.
		if (node instanceof GroupEntry) {
			return ((GroupEntry)node).getChildren();
		}
		// The tree's input, above the roots, is not a folder.
		if (!(node instanceof File)) {
			return getRoots();
		}
		List children = new ArrayList();
		for (Iterator it = listSorted((File)node).iterator(); it.hasNext(); ) {
			File file = (File)it.next();
			if (file.isDirectory() && !isAdminDir(file)) {
				children.add(file);
			}
		}
		return children;
	}

	public int compareKeys(@NotNull String a, @NotNull String b) {
		return a.compareToIgnoreCase(b);
	}

	@NotNull
	public String getLabel(@NotNull Object obj) {
		if (obj instanceof ProjectDirectoryNode) {
			return ((ProjectDirectoryNode)obj).getName();
		}
		if (obj instanceof GroupEntry) {
			return String.valueOf(((GroupEntry)obj).getRepository().getName());
		}
		if (obj instanceof FolderSession) {
			return ((FolderSession)obj).getFolder().getName();
		}
		// The tree's input, above the roots, has no label.
		if (!(obj instanceof File)) {
			return "";
		}
		File file = (File)obj;
		// A root shows its full path, everything below it only its name.
		return isRoot(file) ? file.getAbsolutePath() : file.getName();
	}

	private synchronized boolean isRoot(Object obj) {
		if (obj instanceof ProjectDirectoryNode) {
			return ((ProjectDirectoryNode)obj).getRevision().isRoot();
		}
		return roots.contains(obj);
	}

	private synchronized File findRoot(@NotNull File file) {
		for (Iterator it = roots.iterator(); it.hasNext(); ) {
			File root = (File)it.next();
			if (PathUtils.relativize(root, file) != null) {
				return root;
			}
		}
		return null;
	}

	private static void collectFiles(File directory, File root, boolean recursive, List rows, @Nullable GitProjectTree project) {
		for (Iterator it = listSorted(directory).iterator(); it.hasNext(); ) {
			File file = (File)it.next();
			if (file.isDirectory()) {
				if (recursive && !isAdminDir(file)) {
					collectFiles(file, root, true, rows, project);
				}
			} else {
				rows.add(createEntry(file, root, project));
			}
		}
		// The files git knows but the disk has no more (removed, missing) are rows too.
		FilePath path = project != null ? PathUtils.relativize(project.getRootDirectory(), directory) : null;
		for (Iterator it = path != null ? project.getFiles(path).iterator() : Collections.emptyIterator(); it.hasNext(); ) {
			File file = project.getFile(((ProjectFile)it.next()).getPath());
			if (!file.exists()) {
				rows.add(createEntry(file, root, project));
			}
		}
	}

	/**
	 * The file's state comes from the last refresh of the Git project; without one it is unknown.
	 */
	@NotNull
	private static FileEntry createEntry(@NotNull File file, @NotNull File root, @Nullable GitProjectTree project) {
		FilePath path = PathUtils.relativize(root, file);
		boolean link = Files.isSymbolicLink(file.toPath());
		String linkTarget = null;
		if (link) {
			try {
				linkTarget = Files.readSymbolicLink(file.toPath()).toString();
			} catch (java.io.IOException e) {
				// the link went away
			}
		}
		return new FileEntry(file, path != null ? path : FilePath.of(file.getName()), link ? FileKind.SYMLINK : FileKind.FILE,
				file.exists(), file.lastModified(), file.length(), file.canExecute(), linkTarget,
				project != null && path != null ? getFileStatus(project, path) : FileChangeInfo.UNKNOWN);
	}

	@NotNull
	private static FileChangeInfo getFileStatus(@NotNull GitProjectTree project, @NotNull FilePath path) {
		FilePath directory = path.getParent();
		for (Iterator it = project.getFiles(directory != null ? directory : FilePath.ROOT).iterator(); it.hasNext(); ) {
			ProjectFile projectFile = (ProjectFile)it.next();
			if (projectFile.getPath().equals(path)) {
				return FileChangeInfo.of(projectFile.getStatus());
			}
		}
		return FileChangeInfo.UNKNOWN;
	}

	private static List listSorted(File directory) {
		File[] files = directory.listFiles();
		if (files == null) {
			return Collections.emptyList();
		}
		Arrays.sort(files);
		return Arrays.asList(files);
	}

	/**
	 * The metadata directory of a Git or a Mercurial working tree.
	 */
	private static boolean isAdminDir(File file) {
		return file.getName().equals(LocalRepository.GIT_DIR_NAME.getName()) || file.getName().equals(MercurialRepo.HG_DIR.getName());
	}
}
