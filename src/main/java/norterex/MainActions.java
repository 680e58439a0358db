package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Binds each action id of the project window to its handler.
 */
final class MainActions extends ActionBinder {
    public MainActions(@NotNull ChangesModel changesModel, @NotNull BindingContext bindingContext, @NotNull RefreshTask refreshTask, @NotNull RepoSession repoSession, @NotNull ItemFilter itemFilter, @NotNull ProjectPanel projectPanel, @NotNull Handlers handlers, @NotNull Controller controller, @NotNull ResourceSet resources, @NotNull ProgressMonitor dialogParent, @NotNull OutputToolBar outputToolBar, @NotNull LogPresenter logPresenter, @NotNull CompareLauncher compareLauncher, @NotNull ColumnSpecProvider layout, @NotNull BindingUpdater bindingUpdater, @NotNull BackgroundJobQueue keyTable, @NotNull RepoChangeSink changeSink, @NotNull BaseAction action) {
        // initialize runs before any bind call.
        super(bindingContext);
        this.initialize(changesModel, keyTable, dialogParent, resources, itemFilter, projectPanel, changeSink, repoSession.getHgContext(), action);
        ProjectContext projectContext = projectPanel.getProjectContext();
        // One context factory is shared by pull, push and commit.
        RepoContextFactory contextFactory = logPresenter.getOptions2();
        FileCompareTask compareTask = projectContext.getWorkspace().getRoot();
        this.bind(ActionId.PULL, new PullAction(logPresenter, changesModel, controller, contextFactory, compareTask));
        this.bind(ActionId.PUSH, new PushAction2(changesModel, controller, contextFactory, compareTask));
        this.bind(ActionId.ADD, new AddAction(changesModel, compareTask, controller));
        this.bind(ActionId.COMMIT, new CommitCommand(changesModel, compareTask, controller, compareLauncher, contextFactory, logPresenter));
        this.bind(ActionId.CHANGES_ACTION, new ChangesAction(changesModel, controller));
        this.bind(ActionId.FILE_COMPARE, new FileCompareAction(changesModel, compareTask, controller));
        this.bind(ActionId.REMOVE_UNTRACKED, new RemoveUntrackedCommand(changesModel, logPresenter, compareTask, controller));
        this.bind(ActionId.RESOLVE, new ResolveAction(changesModel, compareTask, controller));
        // A single RepoContext2 is shared by the branch manager and switch-branch actions.
        RepoContext2 repoContext = new RepoContext2(repoSession.getProjectContext().getWorkspace(), logPresenter.getOptions2(), repoSession.getCredentialStore(), controller.getRepositoryState(), repoSession.getCommandRunner());
        this.bind(ActionId.CONFLICT, new ConflictAction(changesModel, controller));
        this.bind(ActionId.ADD_TAG, new AddTagAction3(changesModel, controller));
        this.bind(ActionId.BRANCH_MANAGER, new BranchManagerAction(changesModel, compareTask, controller, repoContext));
        this.bind(ActionId.MERGE, new MergeAction3(changesModel, logPresenter, compareTask, controller));
        this.bind(ActionId.SWITCH_BRANCH, new SwitchBranchAction3(changesModel, compareTask, repoContext, controller));
        this.bind(ActionId.UPDATE, new UpdateAction(changesModel, logPresenter, compareTask, controller));
        this.bind(ActionId.COMPARE_MODIFIED, new ModifiedStateCompareListener(changesModel, compareLauncher, controller));
        this.bind(ActionId.HANDLER_ACTION, new HandlerAction(changesModel, handlers, controller));
        this.bind(ActionId.COMPARE_COMMIT_STATE, new CommitStateCompareListener(changesModel, logPresenter.getSelectionProvider(), controller));
        this.bind(ActionId.OPEN_FILE, new OpenFileAction(projectPanel, changesModel, repoSession.getHistoryTable()));
        this.bind(ActionId.OBSERVE_REPOSITORY, new RepositoryObserver(projectPanel, changesModel, repoSession.getRepositoryRegistry()));
        this.bind(ActionId.CHANGED_FILES, new ChangedFilesOperation(changesModel, projectPanel.getFileStateProvider(), projectContext.getTreeProvider().getChangeTracker(), controller.getSelection()));
        this.bind(ActionId.OUTPUT_ACTION, outputToolBar.getAction());
        SettingsHolder settings = repoSession.getSettingsProvider().getSettings();
        // Uses the settings key "settings.toolbar.hg" and the registry holding the bindings made
        // so far.
        this.bind(ActionId.ACCELERATORS, new AcceleratorsSettingsAction(projectContext.getStatusViewFactory().create(settings), "settings.toolbar.hg", bindingUpdater, this.getActions(), settings.getBindingContext(), settings.getDefaultBindings(), compareTask, projectContext.getKeyBindings(), dialogParent));
        this.bind(ActionId.DIRECTORY_FILTER, resources.getTree().getFilterAction());
        this.bind(ActionId.CHANGED_ONLY, new ChangedOnlyFilter(changesModel, resources.getTree()));
        this.bind(ActionId.TREE_FILTER, new TreeFilterAction(changesModel, resources.getTree()));
        this.bind(ActionId.SELECTION_FILTER, new SelectionActionFilter(changesModel, refreshTask));
        this.bind(ActionId.TREE_VIEWER_ACTION, new TreeViewerAction(resources.getTree().getViewer(), changesModel, dialogParent));
        // The layout names "main" and "review" must match the names passed to applyLayout.
        // ProjectPanel.onCreated applies "main".
        this.bind(ActionId.LAYOUT_MAIN, layout.createLayoutAction("main"));
        this.bind(ActionId.LAYOUT_REVIEW, layout.createLayoutAction("review"));
        // The primary action is bound only when the flag is set. The secondary action is always
        // bound.
        if (AppActions.PRIMARY_ACTION_ENABLED) {
            this.bind(AppActions.PRIMARY_ACTION, projectPanel.getPrimaryAction());
        }

        this.bind(AppActions.SECONDARY_ACTION, projectPanel.getSecondaryAction());
        this.bind(ActionId.RESET_LAYOUT, layout.createResetAction());
        this.bind(ActionId.TOGGLE_LAYOUT, layout.createToggleAction());
        // Pane names must match the keys of the panes added in ProjectPanel.createContent.
        this.bind(ActionId.SHOW_DIRECTORIES, layout.createPaneAction("directories"));
        this.bind(ActionId.SHOW_FILES, layout.createPaneAction("files"));
        this.bind(ActionId.SHOW_OUTPUT, layout.createPaneAction("output"));
        this.bind(ActionId.SHOW_CHANGES, layout.createPaneAction("changes"));
        // Bound in every non-release build. In a release build, "debugMenu" decides, and
        // "debug-menu" is its default when "debugMenu" is unset.
        if (!BuildFlags.isReleaseBuild() || Settings.getBoolean("debugMenu", Settings.getBoolean("debug-menu", false))) {
            this.bind(ActionId.DEBUG_MENU, new DebugMenuAction());
        }

    }
}
