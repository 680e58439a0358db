package norterex;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The repositories of a Mercurial project as a tree: below the root, whose value is the project's
 * group (GroupEntry), one node per root directory of the project. Its listener keeps the project's root paths in step with the root's children,
 * so repositories added to or removed from the tree are stored with the project.
 */
final class HgRepositoryTree implements RepositoryTree {

	private static final LabelProvider LABELS = new LabelProvider() {
		@NotNull
		public String getLabel(@NotNull Object obj) {
			return obj instanceof File ? ((File)obj).getName() : String.valueOf(obj);
		}
	};

	@NotNull
	private final HgProject project;
	@NotNull
	private final ValueNode root;
	@NotNull
	private final TreeListener listener = new TreeListener() {
		public void nodeInserted(TreeNode2 node, int index) {
			storeRootPaths(node);
		}

		public void nodeRemoved(TreeNode2 node) {
			storeRootPaths(node);
		}

		public void nodeUpdated(TreeNode2 node) {
		}
	};

	HgRepositoryTree(@NotNull HgProject project) {
		this.project = project;
		this.root = new ValueNode(new ProjectGroup(project), LABELS);
		for (Iterator it = project.getRootPaths().getPaths().iterator(); it.hasNext(); ) {
			root.addChild(new ValueNode(it.next(), LABELS));
		}
	}

	@NotNull
	public TreeListener getTreeListener() {
		return listener;
	}

	@NotNull
	public Object getInput() {
		return root;
	}

	/**
	 * Only changes of the root's own children concern the root paths.
	 */
	private void storeRootPaths(TreeNode2 node) {
		if (node.getParent() != null && node.getParent() != root) {
			return;
		}
		List paths = new ArrayList();
		for (Iterator it = root.getChildren().iterator(); it.hasNext(); ) {
			Object value = ((ValueNode)it.next()).getValue();
			if (value instanceof File) {
				paths.add(value);
			}
		}
		project.setRootPaths(new PathList2(paths));
	}

	/**
	 * The group of the project: one file item per root path, created when first asked for.
	 */
	private static final class ProjectGroup implements GroupEntry {
		@NotNull
		private final HgProject project;
		private final List children = new ArrayList();
		private final List items = new ArrayList();

		ProjectGroup(@NotNull HgProject project) {
			this.project = project;
		}

		/**
		 * The working copies (WorkingCopyEntry) of the project's root paths, kept from one call to
		 * the next while their root path stays.
		 */
		@NotNull
		public synchronized List getChildren() {
			List paths = project.getRootPaths().getPaths();
			children.retainAll(paths);
			for (Iterator it = paths.iterator(); it.hasNext(); ) {
				File path = (File)it.next();
				if (!children.contains(path)) {
					children.add(new WorkingCopyEntry(path));
				}
			}
			return new ArrayList(children);
		}

		@NotNull
		public RepoEntry2 getRepository() {
			return project;
		}

		@NotNull
		public synchronized List getFileItems() {
			return new ArrayList(items);
		}

		public synchronized FileItem getItemFor(@NotNull File file) {
			for (Iterator it = items.iterator(); it.hasNext(); ) {
				FileItem item = (FileItem)it.next();
				if (item.getKey().equals(file)) {
					return item;
				}
			}
			FileItem item = new RootItem(file);
			items.add(item);
			return item;
		}

		public synchronized void removeFile(@NotNull File file) {
			for (Iterator it = items.iterator(); it.hasNext(); ) {
				if (((FileItem)it.next()).getKey().equals(file)) {
					it.remove();
				}
			}
		}

		public synchronized void sort(@NotNull Comparator comparator) {
			Collections.sort(children, comparator);
		}

		@Override
		public String toString() {
			return String.valueOf(project.getName());
		}
	}

	/**
	 * A working copy of the project: its root directory (as a File it stands for that directory in
	 * the tree) and the record of its repository, loaded again once hg changed the .hg directory.
	 */
	static final class WorkingCopyEntry extends File implements RepositoryEntry, WorkingCopy {
		private RepositoryRecord record;
		private long stamp;

		WorkingCopyEntry(@NotNull File root) {
			super(root.getPath());
		}

		@NotNull
		public synchronized RepositoryRecord getRepository() {
			long current = 0;
			for (String name : new String[] {"dirstate", "hgrc", "branch", "store/00changelog.i", "localtags", "merge/state"}) {
				current = current * 31 + new File(this, ".hg/" + name).lastModified();
			}
			if (record == null || current != stamp) {
				stamp = current;
				try {
					MercurialRepo repo = MercurialRepo.open(this, new DefaultRepoManager());
					try {
						record = MercurialProvider.create(this, FilePath.ROOT, null, RepoValidity.VALID, repo);
					} finally {
						repo.close();
					}
				} catch (BaseAppException | RuntimeException e) {
					record = new RepositoryRecord(this, FilePath.ROOT, null, null, -1, isDirectory() ? RepoValidity.PRESENT_BUT_DEFECT : RepoValidity.MISSING,
							RepoState.NORMAL, null, null, Collections.EMPTY_LIST, RemoteConfig.empty(), MqFlags.disabled());
				}
			}
			return record;
		}

		@NotNull
		public RepoInfo getState() {
			RepositoryRecord record = getRepository();
			return new RepoInfo(record, FilePath.ROOT, record.getStatus());
		}

		/**
		 * The root path, as the project's path list holds it.
		 */
		public Object getSortKey() {
			return new File(getPath());
		}

		public Object getWorkingCopy() {
			return this;
		}

		@NotNull
		public RepositoryPath getLocation() {
			return getRepository();
		}
	}

	/**
	 * The file item of a root path; the repository it shows lies at that path. It stands for the
	 * working copy there, so a missing one can be reported with its directory.
	 */
	private static final class RootItem implements FileItem, Repository, RepositoryEntry {
		@NotNull
		private final WorkingCopyEntry file;

		RootItem(@NotNull File file) {
			this.file = new WorkingCopyEntry(file);
		}

		public Object getRepository() {
			return file.getRepository();
		}

		@NotNull
		public RepoInfo getState() {
			return file.getState();
		}

		public Object getSortKey() {
			return file.getSortKey();
		}

		public Object getWorkingCopy() {
			return file;
		}

		public Object getNode() {
			return this;
		}

		public File getKey() {
			return file;
		}

		@NotNull
		public Path getPath() {
			return file.toPath();
		}
	}
}
