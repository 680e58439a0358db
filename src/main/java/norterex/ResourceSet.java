package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The directory tree of a Mercurial project window with the file table it drives, and the handler
 * of the project that is open in it. Each refresh reads the states of the working copy from hg in
 * the background and then lists the files again, so their states follow the working copies.
 */
final class ResourceSet implements ChangesSource, RefreshTask.RefreshListener {
	private final TreeStateModel model;
	private final TreeTableController tree;
	private final List repositories = new ArrayList();
	@Nullable
	private Object handler;

	ResourceSet(@NotNull TreeStateModel model, @NotNull ExpansionFilter expansionFilter, @NotNull ExpandPolicy expandPolicy) {
		this.model = model;
		this.tree = TreeTableController.create(model, model, model, model, model.getSortKeys(), model.getColumns());
		this.tree.setExpansionFilter(expansionFilter);
		this.tree.setSortOrder(expandPolicy);
	}

	@NotNull
	public TreeTableController getTree() {
		return tree;
	}

	@NotNull
	public TreeTableController getTreeController() {
		return tree;
	}

	@NotNull
	public TreeStateModel getModel() {
		return model;
	}

	/**
	 * The rows of the file table, in display order.
	 */
	@NotNull
	public List getItems() {
		// Null until the table got its first rows.
		List items = tree.visibleItems;
		return items != null ? new ArrayList(items) : new ArrayList();
	}

	public void update(@NotNull GroupEntry group) {
		tree.refreshSelection(false);
	}

	public void onRefreshing(@Nullable File root) {
		if (root != null) {
			model.readHgStates(root);
		}
	}

	public void onRefreshed(@Nullable File root, @Nullable FileItem item, @NotNull List paths) {
		if (!tree.isDisposed4()) {
			tree.refreshSelection(false);
		}
	}

	/**
	 * The tree's control; the actions take their display from its window.
	 */
	@NotNull
	public Control getWindow() {
		return tree.getControl();
	}

	/**
	 * The repositories (RepositoryEntry) of the open project.
	 */
	@NotNull
	public synchronized List getRepositories() {
		return new ArrayList(repositories);
	}

	public synchronized void setRepositories(@NotNull List entries) {
		repositories.clear();
		repositories.addAll(entries);
	}

	@Nullable
	public Object getHandler() {
		return handler;
	}

	public void setHandler(@Nullable Object handler) {
		this.handler = handler;
	}

	public void dispose() {
		setRepositories(new ArrayList());
		model.setRoots(new ArrayList());
	}
}
