package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jgit.diff.DiffEntry;
import org.eclipse.jgit.diff.RenameDetector;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.eclipse.jgit.treewalk.EmptyTreeIterator;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.jgit.treewalk.filter.TreeFilter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The files view of a Git log window: the files a commit changed against its first parent (or
 * the files changed between two commits), each with the kind of its change. The list is computed
 * in the background; a result that arrives after a newer request is dropped.
 */
final class FilesView {
	@NotNull
	private final RepositoryPath repository;
	@NotNull
	private final ServiceShellProvider shellProvider;
	private final Selection selection = new Selection();
	/**
	 * The kind of change of each shown file.
	 */
	private final Map changeTypes = new HashMap();
	@Nullable
	private ColumnTable table;
	@Nullable
	private Menu contextMenu;
	@Nullable
	private BaseAction openAction;
	private int generation;

	FilesView(@NotNull RepositoryPath repository, @NotNull RepositoryAccess commandFactory, @NotNull ServiceShellProvider shellProvider,
	          @NotNull FileCompareTask preferences, @NotNull FileOpenService fileActions) {
		this.repository = repository;
		this.shellProvider = shellProvider;
	}

	@NotNull
	public ScrollableDetailsBase createPane(@NotNull FocusManager focusManager) {
		return new FilesPane(focusManager);
	}

	/**
	 * The selection of the file table; it tells its listeners whenever the selected files change.
	 */
	@NotNull
	public Selection getSelectionProvider() {
		return selection;
	}

	/**
	 * The file table gets the log window's file menu; a double click compares the file.
	 */
	public void installMenus(@NotNull ToolBarActions actions, @NotNull Shell shell) {
		contextMenu = actions.createFileTableMenu(shell);
		openAction = actions.getActionRegistry().getAction(GraphActions.compare);
		if (table != null) {
			applyMenus();
		}
	}

	/**
	 * Lists the files changed from the range's base to its target below the given path.
	 */
	public void showChanges(@NotNull final CommitRange range, @NotNull final FilePath path) {
		final int current = ++generation;
		new Thread(new Runnable() {
			public void run() {
				final Map result = new HashMap();
				try {
					collectChanges(range, path, result);
				} catch (Exception e) {
					LogFrame.LOG.error("Could not list the changes of " + range, e);
				}
				shellProvider.runWithShell(new ShellConsumer() {
					public void accept(@NotNull ProgressMonitor monitor) {
						if (current == generation) {
							show(result);
						}
					}
				});
			}
		}, "Changed files").start();
	}

	public void clear() {
		++generation;
		show(Collections.emptyMap());
	}

	public void dispose() {
		++generation;
		changeTypes.clear();
	}

	/**
	 * One row per changed file, in the order of the tree walk; a renamed or copied file is one row
	 * under its new path, as the rename finder of the file history finds it; the finder sees the whole
	 * change, so a file moved into the path keeps its old path.
	 */
	private void collectChanges(@NotNull CommitRange range, @NotNull FilePath path, @NotNull Map result) throws Exception {
		Repository jgit = new FileRepositoryBuilder().setWorkTree(repository.getDirectory()).build();
		RevWalk walk = new RevWalk(jgit);
		try {
			TreeWalk treeWalk = new TreeWalk(jgit);
			treeWalk.setRecursive(true);
			Label2 base = range.getBase();
			if (base != null) {
				treeWalk.addTree(walk.parseCommit(CommitIds.toObjectId(base)).getTree());
			} else {
				treeWalk.addTree(new EmptyTreeIterator());
			}
			treeWalk.addTree(walk.parseCommit(CommitIds.toObjectId(range.getTarget())).getTree());
			if (!path.isRoot()) {
				treeWalk.setFilter(TreeFilter.ANY_DIFF);
			}
			List parents = new ArrayList();
			for (Iterator it = range.getParents().iterator(); it.hasNext();) {
				parents.add(new ParentRef((Label2) it.next()));
			}
			RenameDetector renames = new RenameDetector(jgit);
			renames.addAll(DiffEntry.scan(treeWalk));
			for (Iterator it = renames.compute().iterator(); it.hasNext();) {
				DiffEntry entry = (DiffEntry) it.next();
				boolean deleted = entry.getChangeType() == DiffEntry.ChangeType.DELETE;
				String name = deleted ? entry.getOldPath() : entry.getNewPath();
				EntryKind2 kind = EntryKind2.fromMode(deleted ? entry.getOldMode() : entry.getNewMode());
				String oldName = entry.getChangeType() == DiffEntry.ChangeType.ADD ? name : entry.getOldPath();
				if (!path.isPrefixOf(FilePath.of(name)) && !path.isPrefixOf(FilePath.of(oldName))) {
					continue;
				}
				result.put(new CommitRefs(FilePath.of(name), FilePath.of(oldName), range.getTarget(), parents, base, path, kind), entry.getChangeType());
			}
		} finally {
			walk.release();
			jgit.close();
		}
	}

	private void show(@NotNull Map result) {
		changeTypes.clear();
		changeTypes.putAll(result);
		if (table == null || table.getControl().isDisposed()) {
			return;
		}
		List rows = new ArrayList(result.keySet());
		Collections.sort(rows, new java.util.Comparator() {
			public int compare(Object first, Object second) {
				return ((CommitRefs) first).getName().getPathString().compareTo(((CommitRefs) second).getName().getPathString());
			}
		});
		table.setItems(rows);
		if (!rows.isEmpty()) {
			table.selectFirst();
		}
		selection.runAll();
	}

	private void applyMenus() {
		if (contextMenu != null) {
			table.setContextMenu(contextMenu);
		}
		if (openAction != null) {
			table.addClickAction(openAction);
		}
	}

	/**
	 * The selected files of the table; empty before the table exists.
	 */
	public final class Selection extends ListenerSupport {
		@NotNull
		public List getSelectedFiles() {
			return table != null ? new ArrayList(table.getSelectedItems()) : Collections.emptyList();
		}
	}

	private final class FilesPane extends ScrollableDetailsBase {
		FilesPane(@NotNull FocusManager focusManager) {
			super("files", Labels3.getFiles(), focusManager);
		}

		@NotNull
		@Override
		protected Control createContent(@NotNull Composite parent) {
			table = new ColumnTable(true, parent);
			table.addColumn(new PathColumn());
			table.addColumn(new ChangeColumn());
			table.create(3, 7, 100, 300);
			table.addRefreshListener(new Notifiable() {
				public void notifyChanged() {
					selection.runAll();
				}
			});
			applyMenus();
			return table.getControl();
		}

		@Override
		protected Set getFocusControls() {
			return Collections.singleton(table.getControl());
		}
	}

	private static final class PathColumn extends ColumnRenderer<CommitRefs> {
		PathColumn() {
			super("Path");
		}

		@Override
		public String getText(CommitRefs item) {
			return item.getName().getPathString();
		}
	}

	private final class ChangeColumn extends ColumnRenderer<CommitRefs> {
		ChangeColumn() {
			super("Change");
		}

		@Override
		public String getText(CommitRefs item) {
			DiffEntry.ChangeType type = (DiffEntry.ChangeType) changeTypes.get(item);
			if (type == null) {
				return "";
			}
			switch (type) {
				case ADD:
					return "Added";
				case DELETE:
					return "Deleted";
				case RENAME:
					return "Renamed";
				case COPY:
					return "Copied";
				default:
					return "Modified";
			}
		}
	}
}
