/*
 * Builds a log window's action bindings. The constructor binds each action id to an action built
 * from the window's services, and the menus, the tool bar and the panel tool bars later look these
 * actions up by id in the shared store. Some bindings are made only on certain platforms, when a
 * status setting is on, or when the log state is limited. The menu builders group the ids into the
 * graph, file table, output and tool bar context menus.
 */
package norterex;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

final class ToolBarActions
  extends ModelBinding
{
  /**
   * Static, so a single registry is shared by every instance and passed to the superclass as its
   * defaults.
   */
  private static final BindingRegistry defaultSettings = new BindingRegistry();
  private final ToolItemFactory toolBarFactory;
  private final ActionBar actions;
  /**
   * Package-visible and assigned only in bindToolBar. ToolItemRefresher reads it when it runs, so
   * it holds no item until a tool bar has been bound.
   */
  ToolItem toolItem;
  
  public ToolBarActions(CommitSelection actionContext, WindowView window, ChangesView contextMenu, LogSourceProvider bindingRegistry, BackgroundJobQueue repositoryFactory, CommitTable graphSourceProvider, LogFrameServices repositorySource, RepositoryFilter repositoryFilter, SelectionProvider selectionProvider, Lifecycle2 statusSource, LogGraphTask targetProvider, BranchSource projectPreferences, boolean interactive, TopLevelWindow logViewModel, OutputToolBar outputToolBar, ToolItemFactory toolBarFactory, RebaseHelper actionSource, LogDockLayout dockLayout, BaseAction panelRegistry, ColoringSet coloringModes)
  {
    // The super call dereferences repositorySource before any argument check below. A null
    // repositorySource therefore fails with a NullPointerException, not an
    // IllegalArgumentException.
    // Each log window binds its actions in a context of its own, with the shared menu entries.
    super(new BindingContext(repositorySource.getKeyBindings().getActionSet()), defaultSettings, repositorySource.getUiContext());
    if (actionContext == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (window == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (outputToolBar == null) {
      throw new IllegalArgumentException("Argument 14 for @NotNull parameter must not be null");
    }
    if (toolBarFactory == null) {
      throw new IllegalArgumentException("Argument 15 for @NotNull parameter must not be null");
    }
    if (actionSource == null) {
      throw new IllegalArgumentException("Argument 16 for @NotNull parameter must not be null");
    }
    if (dockLayout == null) {
      throw new IllegalArgumentException("Argument 17 for @NotNull parameter must not be null");
    }
    if (panelRegistry == null) {
      throw new IllegalArgumentException("Argument 18 for @NotNull parameter must not be null");
    }
    this.toolBarFactory = toolBarFactory;
    // Output sink that is passed below to the merge and cherry-pick actions; it pulls details
    // settings, the monitor and log sources from the services on demand.
    ToolBarContext outputByEvent = new ToolBarContext(this, repositorySource, selectionProvider);
    // The display comes from the window's shell and is handed to the four copy actions bound
    // below.
    Display display = window.getShell().getDisplay();
    this.actions = repositorySource.getToolBarActionList();
    ProgressMonitor logCache = selectionProvider.getProgressMonitor();
    // One comparator action, with a sorter built from the log view model, is shared by the compare
    // and compare-with-working-tree actions.
    ComparatorAction sorterContext = repositorySource.createComparatorAction(selectionProvider.getTaskQueue(), DelegatingSorterFactory.create(logViewModel));
    
    bind(WindowView.TOOL_BAR, window.getToolBarAction());
    // The status bar toggle is bound only when WindowView.SHOW_STATUS is set; otherwise that id
    // has no action from this class.
    if (WindowView.SHOW_STATUS) {
      bind(WindowView.STATUS_BAR, window.getStatusBarAction());
    }
    bind(WindowView.MENU_BAR, window.getMenuBarAction());
    // Settings and exit are bound on every platform except Mac, so on Mac these two ids get no
    // action here.
    if (!Platform.isMac()) {
      bind(Commands.SETTINGS, new SettingsAction(repositorySource.getSettingsLauncher()));
      bind(CommonActions.exit, new ExitAction(logViewModel.getParentShell()));
    }
    bind(CommonActions.newProjectWindow, new DefaultProjectWindow.NewWindowAction((RepositoryOpener) repositorySource.getWorkingTreeSupport()));
    bind(GraphActions.refresh, new LogRefreshAction(actionContext, statusSource));
    // When run, it updates the tool item that bindToolBar created, using the same factory that
    // created it.
    bind(GraphActions.selectBranches, new ToolItemRefresher(this, toolBarFactory));
    bind(GraphActions.openWorkingTree, new OpenWorkingTreeAction(actionContext, repositorySource.getWorkingTreeSupport()));
    bind(GraphActions.copyMessage, CopyActions.createCopyMessageAction(actionContext, display));
    bind(GraphActions.copyName, CopyActions.createCopyNameAction(actionContext, display));
    bind(GraphActions.copyRelativePath, CopyActions.createCopyRelativePathAction(actionContext, display));
    bind(GraphActions.copySha, CopyActions.createCopyShaAction(actionContext, display));
    // The customize action edits the tool bar action list under the settings key
    // settings.log.toolbar.git. It gets the binder, the store, the action set, the default
    // bindings, the preferences and the settings notifier it works with.
    bind(GraphActions.customize, new ToolBarCustomizeAction(this.actions, "settings.log.toolbar.git", getBinder(), getStore(), repositorySource.getKeyBindings().getActionSet(), repositorySource.getKeyBindings().getDefaultBindings(), repositorySource.getPreferences(), repositorySource.getSettingsNotifier(), logCache));
    bind(GraphActions.gotoChildrenCommit, GotoCommitActions.createChildrenAction(actionContext, graphSourceProvider, targetProvider, repositorySource.getNavigator(), logCache));
    bind(GraphActions.gotoParentsCommit, GotoCommitActions.createParentsAction(actionContext, graphSourceProvider, targetProvider, repositorySource.getNavigator(), logCache));
    bind(GraphActions.previewIgnoreCaseChange, contextMenu.createIgnoreCaseChangeAction());
    bind(GraphActions.previewIgnoreWhitespaces, contextMenu.createIgnoreWhitespacesAction());
    bind(GraphActions.previewNext, contextMenu.createNextAction(logCache));
    bind(GraphActions.previewPrevious, contextMenu.createPreviousAction(logCache));
    bind(GraphActions.previewSettings, contextMenu.createSettingsAction(logCache));
    bind(GraphActions.compare, new CompareAction(repositorySource.getCompareSupport(), actionContext, repositoryFactory, repositoryFilter, sorterContext, logCache, selectionProvider.getSession()));
    bind(GraphActions.compareWithWorkingTree, new CompareWithWorkingTreeAction(actionContext, repositoryFactory, repositoryFilter, sorterContext, selectionProvider.getSession(), logCache));
    bind(GraphActions.saveAs, new SaveFileAsAction(actionContext, repositoryFactory, repositoryFilter, selectionProvider.getSession(), logCache));
    
    // Load-all-roots is bound only when the log state is limited at construction; the check is not
    // repeated later.
    if (targetProvider.getItemAt().getState().isLimited()) {
      bind(GraphActions.loadAllRoots, new LoadAllRootsAction(targetProvider, projectPreferences, repositoryFilter, selectionProvider.getTaskQueue(), selectionProvider.getSession()));
    }
    bind(GraphActions.viewTableColumns, new OpenProjectAction(graphSourceProvider.getViewState(), bindingRegistry, logCache));
    bind(GraphActions.viewBranchColoring, new BranchColoringAction(graphSourceProvider, coloringModes.getDefault()));
    bind(GraphActions.viewSingleBranchColoring, new BranchColoringAction(graphSourceProvider, coloringModes.getBranch()));
    bind(GraphActions.viewMergableColoring, new BranchColoringAction(graphSourceProvider, coloringModes.getMerge()));
    bind(GraphActions.viewSetAnchorCommit, new SetAnchorCommitAction(graphSourceProvider));
    // The panel action is supplied by the caller rather than built here.
    bind(Commands.LOG_PANEL, panelRegistry);
    bind(Commands.HELP, repositorySource.getHelpAction());
    
    bind(GraphActions.windowMaximizeRestore, dockLayout.createCloseCommand());
    bind(GraphActions.windowHideView, dockLayout.createResetCommand());
    // These ids must match the item ids in LogDockLayout's default layout (graph, details, files,
    // output and changes), or the panel action has no item to show.
    bind(GraphActions.windowCommits, dockLayout.createPanel("graph"));
    bind(GraphActions.windowDetails, dockLayout.createPanel("details"));
    bind(GraphActions.windowFiles, dockLayout.createPanel("files"));
    bind(GraphActions.windowOutput, dockLayout.createPanel("output"));
    bind(GraphActions.windowPreview, dockLayout.createPanel("changes"));
    
    bind(GraphActions.checkout, new CheckOutCommitAction(actionContext, selectionProvider));
    bind(GraphActions.deleteTagBranch, new DeleteTagBranchAction(actionContext, selectionProvider));
    bind(GraphActions.addTag, new TagCommitAction(actionContext, selectionProvider));
    bind(GraphActions.addBranch, new CommitDiffAction(actionContext, selectionProvider));
    // Merge and cherry-pick also take the interactive flag and the output sink built above, which
    // the other commit actions do not.
    bind(GraphActions.mergeBranch, new MergeAction(actionContext, repositoryFilter, repositorySource.getDetailsSettings(), selectionProvider, interactive, outputByEvent));
    bind(GraphActions.cherryPick, new CherryPickAction(actionContext, interactive, repositoryFilter, repositorySource.getDetailsSettings(), selectionProvider, outputByEvent));
    bind(GraphActions.revertMerge, new RevertMergeAction(actionContext, selectionProvider));
    bind(GraphActions.rebaseToHead, new RebaseToHeadAction(actionContext, actionSource, selectionProvider, projectPreferences));
    bind(GraphActions.rebaseHeadTo, new RebaseAction(actionContext, actionSource, selectionProvider, projectPreferences));
    // The three rebase step actions differ only in their title and in the task constructor
    // reference used to build each step's task.
    bind(GraphActions.rebaseContinue, new RebaseStepAction(actionContext, repositoryFilter, selectionProvider, "Continue Rebase", RebaseContinueTask::new));
    bind(GraphActions.rebaseSkip, new RebaseStepAction(actionContext, repositoryFilter, selectionProvider, "Skip Rebase Step", RebaseSkipTask::new));
    bind(GraphActions.rebaseAbort, new RebaseStepAction(actionContext, repositoryFilter, selectionProvider, "Abort Rebase", RebaseAbortTask::new));
    bind(GraphActions.reset, new ResetAction(actionContext, repositorySource.getPreferences(), selectionProvider));
    
    bind(GraphActions.clearOutput, outputToolBar.getDefaultAction());
  }
  
  /**
   * Separators split the menu into four groups: checkout and ref edits, then merge and rebase,
   * then reset, then copy and commit navigation.
   */
  public Menu createGraphMenu(Shell shell)
  {
    MenuGroup menuModel = new MenuGroup("graph");
    menuModel.add(GraphActions.checkout);
    menuModel.add(GraphActions.addBranch);
    menuModel.add(GraphActions.addTag);
    menuModel.add(GraphActions.deleteTagBranch);
    menuModel.addSeparator();
    menuModel.add(GraphActions.mergeBranch);
    menuModel.add(GraphActions.cherryPick);
    menuModel.add(GraphActions.revertMerge);
    menuModel.add(GraphActions.rebaseHeadTo);
    menuModel.add(GraphActions.rebaseToHead);
    menuModel.addSeparator();
    menuModel.add(GraphActions.reset);
    menuModel.addSeparator();
    menuModel.add(GraphActions.copyMessage);
    menuModel.add(GraphActions.copySha);
    menuModel.add(GraphActions.gotoChildrenCommit);
    menuModel.add(GraphActions.gotoParentsCommit);
    Menu menu = (Menu)Assertions.checkNotNull(menuModel.createMenu(shell, getStore(), false));
    if (menu == null) throw new IllegalStateException("@NotNull method must not return null"); return menu;
  }
  
  /**
   * Holds the per-file entries: the two compare actions and save-as, then, after a separator, the
   * path and name copies.
   */
  public Menu createFileTableMenu(Shell shell)
  {
    MenuGroup menuModel = new MenuGroup("fileTable");
    menuModel.add(GraphActions.compare);
    menuModel.add(GraphActions.compareWithWorkingTree);
    menuModel.add(GraphActions.saveAs);
    menuModel.addSeparator();
    menuModel.add(GraphActions.copyRelativePath);
    menuModel.add(GraphActions.copyName);
    Menu menu = (Menu)Assertions.checkNotNull(menuModel.createMenu(shell, getStore(), false));
    if (menu == null) throw new IllegalStateException("@NotNull method must not return null"); return menu;
  }
  
  public Menu createOutputMenu(Shell shell)
  {
    MenuGroup menuModel = new MenuGroup("output");
    menuModel.add(GraphActions.openWorkingTree);
    Menu menu = (Menu)Assertions.checkNotNull(menuModel.createMenu(shell, getStore(), false));
    if (menu == null) throw new IllegalStateException("@NotNull method must not return null"); return menu;
  }
  
  /**
   * Unlike the other menu builders, this one checks its shell and builds a MenuModel directly from
   * the store's actions rather than from a MenuGroup of ids.
   */
  public Menu createToolBarMenu(Shell shell)
  {
    if (shell == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    MenuModel menuModel = new MenuModel(false, shell);
    // The tool bar's own entries: customizing it and hiding it.
    menuModel.add(getStore().get(GraphActions.customize));
    menuModel.add(getStore().get(WindowView.TOOL_BAR));
    Menu menu = menuModel.getMenu();
    // The menu carries TRUE under the data key miratra.toolbar, so code reading the menu's data
    // can pick it out as the tool bar menu.
    menu.setData("miratra.toolbar", Boolean.TRUE);
    return menu;
  }
  
  /**
   * Adds the previous and next preview actions, in that order, to the changes view, resolved
   * through this instance's store.
   */
  public void registerActions(ChangesView preview)
  {
    ActionBar list = new ActionBar();
    list.add(GraphActions.previewPrevious);
    list.add(GraphActions.previewNext);
    
    preview.addActions(list, getStore());
  }
  
  /**
   * Runs before the select-branches action has an item to update, since that action reads the item
   * stored here.
   */
  public void bindToolBar(ToolBar toolBar)
  {
    this.toolItem = this.toolBarFactory.createItem(toolBar);
  }
  
  /**
   * Puts stop, a separator and clear-output onto the output tool bar, resolved through this
   * instance's store.
   */
  public void registerMenuActions(OutputToolBar outputToolBar)
  {
    ActionBar list = new ActionBar();
    list.add(GraphActions.stop);
    list.addSeparator(false);
    list.add(GraphActions.clearOutput);
    
    outputToolBar.addActions(list, getStore());
  }
  
  /**
   * This is the same list the customize action edits.
   */
  public ActionBar getActions()
  {
    return this.actions;
  }
  
}
