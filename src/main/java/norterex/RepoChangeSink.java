package norterex;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The changes pane of a Mercurial project window: it shows the differences of the file selected in
 * the directory tree against the working directory's parent revision, in the text font of the
 * appearance settings. Its tool bar buttons run the window's repository actions (commit,
 * branches, pull, push), looked up in the window's action registry once install has handed it
 * over; until then they stay disabled.
 */
final class RepoChangeSink implements Toolbar, SettingsListener {
	@NotNull
	private final ProjectLayoutSet fontSettings;
	@NotNull
	private final CompareSettings compareSettings;
	@NotNull
	private final PendingRefresh pendingRefresh;
	@NotNull
	private final ResourceManager resources;
	@Nullable
	private BindingList actions;
	@Nullable
	private ToolBar toolBar;
	@Nullable
	private StyledText text;
	@Nullable
	private Font font;
	@Nullable
	private TreeTableController tree;
	@Nullable
	private RepoContextFactory contextFactory;
	@Nullable
	private RepoSession session;
	/**
	 * Counts the shown selections, so a diff that arrives after a newer selection is dropped.
	 */
	private int generation;

	RepoChangeSink(@NotNull ProjectLayoutSet fontSettings, @NotNull CompareSettings compareSettings, @NotNull PendingRefresh pendingRefresh, @NotNull ResourceManager resources) {
		this.fontSettings = fontSettings;
		this.compareSettings = compareSettings;
		this.pendingRefresh = pendingRefresh;
		this.resources = resources;
	}

	@NotNull
	public ScrollableDetailsBase createPane(@NotNull String id, @NotNull FocusManager focusManager) {
		return new ChangesPane(id, focusManager);
	}

	/**
	 * From now on the selection of the tree is shown; the diffs run in the session's background
	 * executor with contexts from the factory.
	 */
	public void connect(@NotNull TreeTableController tree, @NotNull RepoContextFactory contextFactory, @NotNull RepoSession session) {
		this.tree = tree;
		this.contextFactory = contextFactory;
		this.session = session;
		tree.addSelectionListener(new NodesConsumer() {
			public void accept(Collection nodes) {
				showSelection();
			}
		});
	}

	/**
	 * A changed text font is applied at once.
	 */
	public void onSettingsChanged(@NotNull Set<String> changedKeys) {
		if (text != null && !text.isDisposed()) {
			applyFont();
		}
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
		if (toolBar != null) {
			menu.populate(new ToolBarWrapper(toolBar, false), actions);
		}
	}

	public void dispose() {
		this.actions = null;
		if (font != null) {
			font.dispose();
			font = null;
		}
	}

	/**
	 * Runs on the SWT thread. Only a single changed file gets a diff; anything else clears the text.
	 */
	private void showSelection() {
		final int current = ++generation;
		final Object value = tree != null ? tree.getSelectedValue() : null;
		if (!(value instanceof ChangeEntry) || ((ChangeEntry)value).isEmpty() || contextFactory == null || session == null) {
			setText("");
			return;
		}
		final FileSource source = ((ChangeEntry)value).getSource();
		final RepoContextFactory factory = contextFactory;
		final boolean ignoreWhitespace = compareSettings.getCurrent().isIgnoreWhitespace();
		session.getDisplayOptions().execute(new Runnable() {
			public void run() {
				String diff;
				try {
					ByteArrayOutputStream output = new ByteArrayOutputStream();
					RepoContext context = factory.createContext(source.getRepository());
					context.createCommands().diffWorkingFiles(Collections.singletonList(source.getPath()), ignoreWhitespace, output, CommandLog.NULL_LOG);
					diff = output.toString("UTF-8");
				} catch (Exception e) {
					diff = "The changes of " + source.getPath().getDisplayName() + " could not be shown: " + e.getMessage();
				}
				final String result = diff;
				SwtThread.runAsync(new Runnable() {
					public void run() {
						if (current == generation) {
							setText(result);
						}
					}
				});
			}
		});
	}

	private void setText(@NotNull String value) {
		if (text != null && !text.isDisposed()) {
			text.setText(value);
		}
	}

	private void applyFont() {
		Font old = font;
		FontData data = fontSettings.getTextFont();
		font = data != null ? new Font(text.getDisplay(), data) : null;
		text.setFont(font != null ? font : JFaceResources.getTextFont());
		if (old != null) {
			old.dispose();
		}
	}

	private final class ChangesPane extends ScrollableDetailsBase {
		ChangesPane(@NotNull String id, @NotNull FocusManager focusManager) {
			super(id, "Changes", focusManager);
		}

		@Override
		protected Control createToolBar(@NotNull Composite parent) {
			toolBar = WidgetFactory.createToolBar(parent);
			return toolBar;
		}

		@NotNull
		@Override
		protected Control createContent(@NotNull Composite parent) {
			text = new StyledText(parent, SWT.READ_ONLY | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
			applyFont();
			return text;
		}

		@Override
		protected Set getFocusControls() {
			return Collections.singleton(text);
		}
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
