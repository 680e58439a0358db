/*
 * Builds and runs a repository log window. The constructor wires a commit table, a graph loader,
 * ref selection, commit details, file lists, changes and output panes around a shared progress
 * monitor and background job queue, then registers the frame with the open frames. The window base
 * calls createContent, createShellToolBar and initShell to build widgets and actions, and
 * onOpened, onActivate, onDeactivate and onDispose as the shell lives. Table selection reaches
 * selectCommits through a listener, which fills the details and files views. It also remembers the
 * selection keys, so repeating the same selection skips reloading the changes list. Small helper
 * classes carry the callbacks back into this frame.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

public final class LogFrame extends TopLevelWindow implements WindowView, Lifecycle2, StatusHost, RepositoryContext2, SelectionProvider {
	/**
	 * Shared with LogLockHandler, which logs through it.
	 */
	static final Logger3 LOG = LoggerFactory.getLogger("norterex.log.frame");

	private final @NotNull StartMode startMode;

	final @NotNull AsyncProgressMonitor progressView;
	private final @NotNull BackgroundJobQueue lockManager;
	private final @NotNull RootSelector rootSelector;
	final @NotNull LogPanel statusBar;
	private final @NotNull FilesView navigator;
	private final @NotNull RepositoryViewProvider actionSet;
	final @NotNull RefSelectionManager logController;
	private final @NotNull CommitDetailsView selectionUpdater;
	private final @NotNull ChangesView changesPanel;
	private final @NotNull RepositoryPath repositoryHandle;
	private final @NotNull LogServices settingsContext;

	final @NotNull LogGraphTask loader;
	final @NotNull FileChangeIndex loadAction;

	/**
	 * Progress monitor handed to the loader, root selector and details view, and returned by
	 * getProgressMonitor.
	 */
	private final @NotNull ProgressMonitor eventHub = DialogFactory.INSTANCE.create(this);
	/**
	 * Item keys of the last selection passed to selectCommits, compared on the next call to decide
	 * whether the changes list must be reloaded.
	 */
	private final @NotNull Set previousSelection = new HashSet();
	private final @NotNull List statusListeners = new ArrayList();

	/**
	 * Created in initShell and null before it, so updateMenuBar, disposeShell and the settings and
	 * toolbar helpers need initShell to have run.
	 */
	ToolBarActions menuManager;
	BusyIndicator busyIndicator;
	final @NotNull CommitTable commitList;
	private final @NotNull OutputToolBar outputManager = new OutputToolBar();

	/**
	 * Assigned by LogSelectorBar.createToolBar and bound to the actions in initShell.
	 */
	ToolBar graphToolBar;
	ToolBar shellToolBar;
	private Control statusControl;
	private BaseAction toolBarAction;
	private BaseAction statusBarAction;
	private BaseAction menuBarAction;

	private final @NotNull SettingsListener settingsListener;
	private final @NotNull FilePath application;
	private final @NotNull FocusManager viewMode = new FocusManager();
	private @NotNull LogDockLayout toolbar;
	private ScrollableDetailsBase viewSelector;
	private final @NotNull RepositoryFileListener fileWatcher;
	private final @NotNull WorkingFileTracker backgroundTasks;
	/**
	 * Assigned by LogSelectorBar.createContent; it supplies the branch combo's items and labels
	 * and is passed to the toolbar actions.
	 */
	@NotNull ColoringSet refNameFormatter;
	private final @NotNull ToolBarUpdater toolBarHolder;
	private final @NotNull ServiceShellProvider refreshHandler;
	private final boolean hasRemotes;

	/**
	 * Read once when the class loads: the first key wins, the second is its fallback and false the
	 * default, so with neither set no count is shown.
	 */
	private static final boolean displayCommitCount =
		Paths.getBoolean("log.displayCommit.count", Paths.getBoolean("log.display-commit.count", false));

	public LogFrame(@NotNull FilePath existingWindow, @NotNull StartMode entry, @NotNull File forkCandidate, @NotNull CommitGraphCache workingPath, @NotNull LogServices refNameColors, @NotNull RefListBuilder newRootWindow) {
		super(refNameColors.getWindowManager().getParentShell());
		startMode = entry;
		application = existingWindow;
		settingsContext = refNameColors;
		repositoryHandle = workingPath.getSource().getRepository();
		GraphState settings = workingPath.getState();
		// True when the repository has a remote, a git-svn mirror's Subversion remote included. It
		// is passed on to the table and to the actions.
		hasRemotes = settings.getFilter().getRemotes().size() > 0 || settings.getFilter().hasSvnRemote();
		actionSet = new RepositoryViewProvider(refNameColors);
		statusBar = new LogPanel();
		progressView = new LogFrameView(this, statusBar);
		// Construction follows the dependencies: the job queue needs the progress view, the file
		// tracker needs the queue, watcher and output bar, the loader needs the tracker and table,
		// and the ref selection, root selector and details view need the loader.
		lockManager = new BackgroundJobQueue(progressView, progressView, new LogLockHandler(this), new ServiceShellProvider(this, eventHub));
		refreshHandler = new ServiceShellProvider(this, eventHub);
		fileWatcher = RepositoryFileListener.create(repositoryHandle, forkCandidate, this, refNameColors.getFileMonitor());
		backgroundTasks = new WorkingFileTracker(lockManager, refNameColors.getExecutor(), refreshHandler, refNameColors.getFileMonitor(), this, outputManager, fileWatcher);
		navigator = new FilesView(repositoryHandle, refNameColors.getCommandFactory(), refreshHandler, refNameColors.getPreferences(), refNameColors.getFileActions());
		RepositoryInfo commitStore = refNameColors.getRepositoryInfo(repositoryHandle);
		commitList = new CommitTable(commitStore.getDialogSettings(), refNameColors.getDisplaySettings(), commitStore.getOptions(), refNameColors.getGraphSettings(), hasRemotes, settings.isLimited());
		loader = new LogGraphTask(workingPath, refNameColors.getRepository(), backgroundTasks, repositoryHandle, commitList, newRootWindow, new LogReloadListener(this), eventHub);
		logController = new RefSelectionManager(loader, newRootWindow, commitStore, commitList);
		rootSelector = new RootSelector(logController, refNameColors.getPreferences().getChild("git.log.rootSelector"), eventHub);
		loadAction = new FileChangeIndex(loader);
		selectionUpdater = new CommitDetailsView(logController, loadAction, refNameColors.getDisplaySettings().getDateFormat(), refNameColors.getDiffSettings(), refNameColors.getPreferences(), eventHub);
		selectionUpdater.setGravatars(refNameColors.getHistoryCache());
		changesPanel = new ChangesView(repositoryHandle, refNameColors.getIconProvider(), refNameColors.getDiffService(), backgroundTasks, refNameColors.getClipboard(), refNameColors.getFontSettings());
		setSettings(refNameColors.getPreferences().getChild("log"));
		// buildTitle reads settingsContext and repositoryHandle, so both must be assigned before
		// this line.
		setTitle(buildTitle() + " - Log for " + workingPath.getRefStore().getDisplayName());
		settingsListener = new LogSettingsListener(this);
		toolBarHolder = new LogToolBarHolder(this);
		initialize();
		// Registered under the repository directory; onDispose unregisters with the same key.
		refNameColors.getOpenFrames().register(repositoryHandle.getDirectory(), this);
	}

	public @NotNull ShellSource getSession() {
		return refreshHandler;
	}

	@Override
	protected @NotNull Control createContent(@NotNull Composite parent) {
		Composite content = WidgetFactory.createComposite(parent);
		toolbar = new LogDockLayout(content, settingsContext.getLayoutSettings());
		toolbar.addTab(createGraphSelector());
		toolbar.addTab(selectionUpdater.createPane(viewMode));
		toolbar.addTab(navigator.createPane(viewMode));
		toolbar.addTab(outputManager.createPane("output", viewMode));
		outputManager.enableMenu();
		// Built once the panes it observes are added and before changesPanel.connect, which takes
		// it.
		busyIndicator = new BusyIndicator(this, viewMode, commitList, navigator.getSelectionProvider(), repositoryHandle);
		selectionUpdater.setCommitTable(commitList);
		registerListeners();
		toolbar.addTab(changesPanel.createPane("changes", viewMode));
		changesPanel.connect(busyIndicator, navigator.getSelectionProvider());

		// One fill column: the dock takes the growing row and the status bar the row below it.
		GridBuilder grid = new GridBuilder(content);
		grid.addFillColumn();

		if (Platform.isMac()) {
			grid.removeMargins();
		}

		grid.add(toolbar.getComposite(), grid.addFillRow(), 0);
		statusControl = statusBar.createControl(this, content);
		grid.add(statusControl, grid.addRow(), 0);

		return content;
	}

	@Override
	protected void disposeShell(@NotNull Shell shell) {
		// Adds the key bindings to the action store and refreshes the menus; needs menuManager
		// from initShell.
		settingsContext.getKeyBindings().addToMenu(menuManager.getStore(), this);
		menuManager.refresh();
	}

	@Override
	protected Control createShellToolBar(@NotNull Shell shell) {
		shellToolBar = WidgetFactory.createToolBar(shell);
		return shellToolBar;
	}

	public void start() {
		// Queues the log load on the background tracker so that it runs asynchronously.
		backgroundTasks.enqueue(new LogLoadTask(loader, backgroundTasks, refreshHandler));
	}

	public void stop() throws BaseAppException {
		// Runs the same load task directly on the calling thread, so any BaseAppException from it
		// reaches the caller.
		new LogLoadTask(loader, backgroundTasks, refreshHandler).execute();
	}

	public @NotNull TaskQueue getTaskQueue() {
		return backgroundTasks;
	}

	public @NotNull ProgressMonitor getProgressMonitor() {
		return eventHub;
	}

	public void addStatusListener(@NotNull StringListener listener) {
		statusListeners.add(listener);
	}

	// The bar actions are asked for in initShell, once createShellToolBar and createContent have
	// built the bars.
	public @NotNull BaseAction getToolBarAction() {
		// Created on the first request and cached; later calls return the same action.
		if (toolBarAction == null) {
			toolBarAction = new ControlToggleAction("Show Toolbar", shellToolBar);
		}
		return toolBarAction;
	}

	public @NotNull BaseAction getStatusBarAction() {
		if (statusBarAction == null) {
			statusBarAction = new ControlToggleAction("Show Status Bar", statusControl);
		}
		return statusBarAction;
	}

	public @NotNull BaseAction getMenuBarAction() {
		if (menuBarAction == null) {
			// Built on first request from the current shell and menu bar, like the other bar
			// toggles.
			menuBarAction = new MenuBarToggleAction("Show Menu Bar", getShell(), getMenuBar());
		}
		return menuBarAction;
	}

	@Override
	protected void initShell(Shell shell) {
		// Relies on busyIndicator, toolbar and refNameFormatter, which the content build sets, and
		// binds graphToolBar from the graph pane.
		menuManager = new ToolBarActions(busyIndicator, this, changesPanel, actionSet, lockManager, commitList, settingsContext, backgroundTasks, this, this, loader, logController, hasRemotes, this, outputManager, rootSelector, actionSet, toolbar, toolBarHolder, refNameFormatter);
		menuManager.register();
		menuManager.bindToolBar(graphToolBar);
		// The branch item names the selection that each load and each choice leaves.
		logController.refreshNotifier.addListener(new ObjectListener() {
			public void accept(Object value) {
				rootSelector.showLabel(menuManager.toolItem);
			}
		});
		menuManager.registerActions(changesPanel);
		menuManager.registerMenuActions(outputManager);

		// In file mode the table gets no default action; in every other mode the compare action is
		// its default.
		if (startMode != StartMode.FILE) {
			commitList.setDefaultAction(menuManager.getActionRegistry().getAction(GraphActions.compare));
		}

		commitList.setContextMenu(menuManager.createGraphMenu(getShell()));
		navigator.installMenus(menuManager, getShell());
		outputManager.populateMenu(menuManager.createOutputMenu(getShell()));
	}

	@Override
	protected void onOpened(@NotNull Shell shell) {
		super.onOpened(shell);
		// The dock layout is restored on open and saved on each deactivation.
		toolbar.restoreLayout();
		shellToolBar.setMenu(menuManager.createToolBarMenu(shell));
		updateMenuBar();
		// Both listeners are removed again in onDispose.
		settingsContext.getSettingsNotifier().addListener("settings.accelerators", settingsListener);
		settingsContext.getSettingsNotifier().addListener("settings.preferences.font", changesPanel);
	}

	@Override
	protected void onActivate() {
		super.onActivate();
		// Each activation refreshes the ref selection.
		logController.refreshView();
	}

	@Override
	protected void onDeactivate() {
		super.onDeactivate();
		toolbar.saveLayout();
	}

	@Override
	protected void onDispose() {
		// Teardown order: drop the settings listeners and the open-frame entry, cancel loading,
		// stop watching files, dispose the views and actions, let the base dispose, and only then
		// stop the job queue.
		settingsContext.getSettingsNotifier().removeListener(settingsListener);
		settingsContext.getSettingsNotifier().removeListener(changesPanel);
		settingsContext.getOpenFrames().unregister(repositoryHandle.getDirectory(), this);
		loader.cancel();
		fileWatcher.unregister();
		navigator.dispose();
		changesPanel.dispose();
		menuManager.unregister();
		super.onDispose();
		lockManager.stop();
	}

	public StartMode getStartMode() {
		return startMode;
	}

	public boolean isGraphMode() {
		// "graph" is the key given to the commit graph pane in createGraphSelector.
		return "graph".equals(viewMode.getActiveGroupName());
	}

	public boolean isFilesMode() {
		return "files".equals(viewMode.getActiveGroupName());
	}

	public LogGraphTask getLoader() {
		return loader;
	}

	public CommitContext createCommitContext() {
		return new CommitContext(repositoryHandle, application);
	}

	private ScrollableDetailsBase createGraphSelector() {
		// Kept so that updateTitle can retitle this pane.
		viewSelector = new LogSelectorBar(this, "graph", Labels3.getCommits(), viewMode);
		return viewSelector;
	}

	// Uses the abbreviated path when another known repository has the same folder name.
	private @NotNull String buildTitle() {
		PathAbbreviator abbreviator = PathAbbreviator.createDefault();
		Set repositories = settingsContext.getRepositoryManager().getRepositoryRoots();
		File file = repositoryHandle.getDirectory();
		String name = file.getName();

		// Example: own directory /a/app, known roots /a/app and /b/app. /a/app is skipped as
		// itself, /b/app shares the name app, so the abbreviated path of /a/app is returned; with
		// no clash only the folder name is.
		for (Object repository : repositories) {
			File candidate = (File) repository;

			if (candidate.equals(file)) {
				continue;
			}

			if (ObjectUtils.areEqual((Object) name, (Object) candidate.getName())) {
				return Assertions.assertNotNull(abbreviator.abbreviateNullable(file.getAbsolutePath()));
			}
		}

		return name;
	}

	private void registerListeners() {
		commitList.addChangeListener(new LogTitleUpdater(this));
		commitList.addSelectionListener(new LogReloadRequestListener(this));
	}

	final void updateTitle() {
		// Table change callbacks can arrive after disposal; then nothing is updated.
		if (isDisposed()) {
			return;
		}

		StringBuilder builder = new StringBuilder();

		builder.append(Labels3.getCommits());

		// Example: busy with the count on and 120 entries gives the label plus " (Loading, 120
		// entries)"; idle gives " (120 entries)"; idle with the count off appends nothing.
		if (loader.isBusy() || displayCommitCount) {
			builder.append(" (");

			if (loader.isBusy()) {
				builder.append(Messages.localize("Loading"));
			}

			if (displayCommitCount) {
				if (loader.isBusy()) {
					builder.append(", ");
				}
				builder.append(String.valueOf(commitList.getEntries().size()));
				builder.append(" entries");
			}

			builder.append(")");
		}

		viewSelector.setTitle(builder.toString());
	}

	/**
	 * selectedLabel forces the changes list to reload even when the selection is unchanged.
	 */
	void selectCommits(List selectedNodes, boolean selectedLabel) {
		// One or two nodes are shown when their refs exist; any other count, or a missing ref,
		// clears both views.
		try {
			if (selectedNodes.size() == 1 && selectSingleCommit((CommitNode) selectedNodes.get(0), selectedLabel)) {
				return;
			}

			if (selectedNodes.size() == 2 && selectPair(selectedNodes, selectedLabel)) {
				return;
			}

			clearSelection(selectedLabel);
		} finally {
			// Runs on every path, so the next call compares against this selection whichever
			// branch was taken.
			previousSelection.clear();
			previousSelection.addAll(ItemKeys.collectKeys(selectedNodes));
		}
	}

	private boolean selectSingleCommit(CommitNode entry, boolean ownerPath) {
		// A node without commit info can't be shown; returning false makes selectCommits clear the
		// views.
		CommitInfo info = (CommitInfo) entry.getRef();

		if (info == null) {
			return false;
		}

		selectionUpdater.showCommit(entry, ownerPath);

		// The details view is updated either way, but changes reload only when the selection
		// differs from the previous one or the caller forces it.
		if (!ItemKeys.collectKeys(Collections.singleton(entry)).equals(previousSelection) || ownerPath) {
			navigator.showChanges(new CommitRange(info.getParents(), info.getFirstParent(), info.getLabel()), info.getWalker());
		}

		return true;
	}

	private boolean selectPair(List selectedNodes, boolean ownerPath) {
		CommitNode start = (CommitNode) selectedNodes.get(0);
		CommitNode end = (CommitNode) selectedNodes.get(1);

		// The same node selected twice is treated as a single selection.
		if (start == end) {
			return selectSingleCommit(start, ownerPath);
		} else {
			// The node with the lower index is taken as older: indices 3 and 7 make node 3 older
			// and node 7 younger.
			CommitInfo older = start.getIndex() < end.getIndex() ? (CommitInfo) start.getRef() : (CommitInfo) end.getRef();
			CommitInfo younger = start.getIndex() < end.getIndex() ? (CommitInfo) end.getRef() : (CommitInfo) start.getRef();

			if (younger == null || older == null) {
				return false;
			}

			Label2 first = younger.getLabel();
			Label2 second = older.getLabel();

			Assertions.assertTrue(!first.equals(second));
			// A pair has no single commit to detail, so the details view is cleared while the
			// files view gets the range from the younger label to the older one.
			selectionUpdater.showCommit((CommitNode) null, ownerPath);

			if (!ItemKeys.collectKeys(selectedNodes).equals(previousSelection) || ownerPath) {
				navigator.showChanges(new CommitRange(Collections.singletonList(first), first, second), application);
			}

			return true;
		}
	}

	private void clearSelection(boolean ownerPath) {
		// Reached for empty, larger or unresolved selections.
		selectionUpdater.showCommit((CommitNode) null, ownerPath);
		navigator.clear();
	}

	final void updateMenuBar() {
		// Refreshes the toolbar holder, then refills the shell toolbar from the action bar's
		// items; needs menuManager and shellToolBar.
		toolBarHolder.refresh();
		ActionBar actions = menuManager.getActions();
		actions.fill(new ToolBarFiller(shellToolBar, actions.getItems()), menuManager.getActionRegistry());
	}
}
