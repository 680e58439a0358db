package norterex;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The changes pane of a Mercurial project window: it shows the differences of the file row selected in
 * the files table against the working directory's parent revision, in the text font of the
 * appearance settings. Its tool bar buttons run the window's repository actions (commit,
 * branches, pull, push), looked up in the window's action registry once install has handed it
 * over; until then they stay disabled.
 */
final class RepoChangeSink extends DiffPreview implements Toolbar {
	@NotNull
	private final CompareSettings compareSettings;
	@NotNull
	private final PendingRefresh pendingRefresh;
	@NotNull
	private final ResourceManager resources;
	@Nullable
	private BindingList actions;
	@Nullable
	private TreeTableController tree;
	@Nullable
	private RepoContextFactory contextFactory;

	RepoChangeSink(@NotNull ProjectLayoutSet fontSettings, @NotNull CompareSettings compareSettings, @NotNull PendingRefresh pendingRefresh, @NotNull ResourceManager resources) {
		super(fontSettings);
		this.compareSettings = compareSettings;
		this.pendingRefresh = pendingRefresh;
		this.resources = resources;
	}

	@NotNull
	public ScrollableDetailsBase createPane(@NotNull String id, @NotNull FocusManager focusManager) {
		return createDiffPane(id, focusManager);
	}

	/**
	 * From now on the file row selected in the tree's files table is shown; the diffs run with contexts from the factory.
	 */
	public void connect(@NotNull TreeTableController tree, @NotNull RepoContextFactory contextFactory, @NotNull RepoSession session) {
		this.tree = tree;
		this.contextFactory = contextFactory;
		tree.addSelectionListener(new NodesConsumer() {
			public void accept(Collection nodes) {
				showSelection();
			}
		});
		// The rows selected in the files table are shown too.
		tree.getViewerControl().addListener(SWT.Selection, event -> showSelection());
	}

	public BaseAction createCommitAction() {
		return new ForwardAction(ActionId.COMMIT, "Commit");
	}

	public BaseAction createBranchAction() {
		return new ForwardAction(ActionId.BRANCH_MANAGER, "Branches");
	}

	public BaseAction createPullAction(ProgressMonitor monitor) {
		return new ForwardAction(ActionId.PULL, "Pull");
	}

	public BaseAction createPushAction(ProgressMonitor monitor) {
		return new ForwardAction(ActionId.PUSH, "Push");
	}

	/**
	 * Mercurial's pull is its fetch.
	 */
	public BaseAction createFetchAction(Display display) {
		return new ForwardAction(ActionId.PULL, "Fetch");
	}

	/**
	 * Mercurial projects have no stashes: the button stays disabled.
	 */
	public BaseAction createStashAction(ProgressMonitor monitor) {
		return new ForwardAction(null, "Stash");
	}

	/**
	 * The registry of the window's actions; the forwarding buttons look their actions up in it.
	 */
	public void install(@NotNull ActionBar menu, @NotNull BindingList actions) {
		this.actions = actions;
		populateToolBar(menu, actions);
	}

	public void dispose() {
		this.actions = null;
		disposeFont();
	}

	/**
	 * Runs on the SWT thread. Only a single changed file gets a diff; anything else clears the text.
	 */
	private void showSelection() {
		final List rows = tree != null ? tree.getSelectedItems() : Collections.emptyList();
		final Object value = rows.size() == 1 ? rows.get(0) : null;
		if (!(value instanceof ChangeEntry) || ((ChangeEntry)value).isEmpty() || contextFactory == null) {
			showLater(null, null);
			return;
		}
		final FileSource source = ((ChangeEntry)value).getSource();
		final RepoContextFactory factory = contextFactory;
		final boolean ignoreWhitespace = compareSettings.getCurrent().isIgnoreWhitespace();
		showLater(source.getPath().getDisplayName(), new Callable<String>() {
			public String call() throws Exception {
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				RepoContext context = factory.createContext(source.getRepository());
				context.createCommands().diffWorkingFiles(Collections.singletonList(source.getPath()), ignoreWhitespace, output, CommandLog.NULL_LOG);
				return output.toString("UTF-8");
			}
		});
	}

	/**
	 * Runs the action registered under the id.
	 */
	private final class ForwardAction extends BaseAction {
		@Nullable
		private final ActionId target;

		ForwardAction(@Nullable ActionId target, String name) {
			super(name);
			this.target = target;
		}

		@Override
		protected boolean canEnable() {
			BaseAction action = getTarget();
			return super.canEnable() && action != null && action.isEnabled();
		}

		@Override
		protected void performAction() {
			BaseAction action = getTarget();
			if (action != null) {
				action.performWithoutEvent();
			}
		}

		@Nullable
		private BaseAction getTarget() {
			return target != null && actions != null ? actions.get(target) : null;
		}
	}
}
