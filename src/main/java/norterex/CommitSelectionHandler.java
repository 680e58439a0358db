package norterex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.jgit.diff.DiffFormatter;
import org.eclipse.jgit.diff.RawTextComparator;
import org.eclipse.jgit.dircache.DirCacheIterator;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.treewalk.FileTreeIterator;
import org.eclipse.jgit.treewalk.filter.PathFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The changes pane of a Git project window: it shows the changes of the file selected in the
 * files table against the index, in the text font of the appearance settings. Its tool bar shows
 * the window's actions once addMenu has handed them over, its context menu the items of the added
 * menu factories.
 */
final class CommitSelectionHandler extends DiffPreview {
	@NotNull
	private final CompareSettings compareSettings;
	private final List menuFactories = new ArrayList();
	@Nullable
	private TreeTableController tree;

	CommitSelectionHandler(@NotNull ProjectLayoutSet fontSettings, @NotNull CompareSettings compareSettings, @NotNull ChangeCounter changeCounter, @NotNull EventQueue executor) {
		super(fontSettings);
		this.compareSettings = compareSettings;
	}

	@NotNull
	public ScrollableDetailsBase getPart(@NotNull String id, @NotNull FocusManager focusManager) {
		return createDiffPane(id, focusManager);
	}

	/**
	 * From now on the selection of the tree is shown.
	 */
	public void install(@NotNull TreeTableController tree, @NotNull RepositoryFilter repositoryFilter, @NotNull ActionContext actionContext) {
		this.tree = tree;
		tree.addSelectionListener(new NodesConsumer() {
			public void accept(Collection nodes) {
				showSelection();
			}
		});
		// The rows selected in the files table are shown too.
		tree.getViewerControl().addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				showSelection();
			}
		});
	}

	/**
	 * The pane's tool bar shows the actions of the menu.
	 */
	public void addMenu(@NotNull ActionBar menu, @NotNull BindingList actions) {
		populateToolBar(menu, actions);
	}

	/**
	 * The factory's item is added to the text's context menu each time it opens, if the factory is
	 * enabled then.
	 */
	public void addMenuFactory(@NotNull MenuFactory factory) {
		menuFactories.add(factory);
	}

	public void dispose() {
		disposeFont();
	}

	@Override
	protected void onTextCreated(@NotNull StyledText text) {
		final Menu menu = new Menu(text);
		menu.addMenuListener(new MenuAdapter() {
			@Override
			public void menuShown(MenuEvent e) {
				MenuItem[] items = menu.getItems();
				for (int i = 0; i < items.length; i++) {
					items[i].dispose();
				}
				int position = 0;
				for (Iterator it = menuFactories.iterator(); it.hasNext(); ) {
					MenuFactory factory = (MenuFactory)it.next();
					if (factory.isEnabled()) {
						factory.createItem(position++, null, menu);
					}
				}
			}
		});
		text.setMenu(menu);
	}

	/**
	 * Runs on the SWT thread. Only a single file row gets a diff; anything else clears the text.
	 */
	private void showSelection() {
		List rows = tree != null ? tree.getSelectedItems() : Collections.emptyList();
		Object focused = tree != null ? tree.getFocusedValue() : null;
		if (rows.size() != 1 || !(rows.get(0) instanceof FileEntry) || !(focused instanceof ProjectDirectoryNode)) {
			showLater(null, null);
			return;
		}
		final File file = ((FileEntry)rows.get(0)).getFile();
		ProjectDirectoryNode node = (ProjectDirectoryNode)focused;
		RepositoryView view = node.project.getView((FilePath)Assertions.notNull(node.getRevision()));
		if (view == null || !file.isFile()) {
			showLater(null, null);
			return;
		}
		final Repository repository = view.getRepository().getLocalRepository().getRepository();
		final String path = Repository.stripWorkDir(repository.getWorkTree(), file);
		final boolean ignoreWhitespace = compareSettings.getCurrent().isIgnoreWhitespace();
		// The changes of the working tree file against the index, as a unified diff.
		showLater(path, new Callable<String>() {
			public String call() throws Exception {
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				DiffFormatter formatter = new DiffFormatter(output);
				try {
					formatter.setRepository(repository);
					formatter.setPathFilter(PathFilter.create(path));
					if (ignoreWhitespace) {
						formatter.setDiffComparator(RawTextComparator.WS_IGNORE_ALL);
					}
					formatter.format(new DirCacheIterator(repository.readDirCache()), new FileTreeIterator(repository));
					formatter.flush();
					return output.toString("UTF-8");
				} finally {
					formatter.release();
				}
			}
		});
	}
}
