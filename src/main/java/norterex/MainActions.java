/*
 * Builds the main window's action registry. The constructor binds the base actions through
 * bindActions, then registers one action per id: repository commands, compare and file operations,
 * filters, and layout and pane toggles, each wired to the changes model and the collaborators it
 * needs. Most command actions share one FileCompareTask from the command factory and one
 * RepoContextFactory from the log presenter. Platform, build and settings flags decide whether
 * some actions are registered. Accelerators are applied last, after every registration.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class MainActions extends ActionBinder {
    public MainActions(@NotNull ChangesModel changesModel, @NotNull BindingContext bindingContext, @NotNull RefreshTask refreshTask, @NotNull RepoSession repoSession, @NotNull ItemFilter itemFilter, @NotNull ProjectPanel projectPanel, @NotNull Handlers handlers, @NotNull ResourceProvider controller, @NotNull ResourceSet resources, @NotNull ProgressMonitor dialogParent, @NotNull OutputToolBar outputToolBar, @NotNull LogPresenter logPresenter, @NotNull CompareLauncher compareLauncher, @NotNull ColumnSpecProvider layout, @NotNull BindingUpdater bindingUpdater, @NotNull BackgroundJobQueue keyTable, @NotNull RepoChangeSink changeSink, @NotNull BaseAction action) {
        super(bindingContext);
        // bindActions runs before any register call and receives the repo session's Mercurial
        // context together with the caller's BaseAction.
        this.bindActions(changesModel, keyTable, dialogParent, resources, itemFilter, projectPanel, changeSink, repoSession.getHgContext(), action);
        ProjectContext projectContext = projectPanel.getProjectContext();
        RepoContextFactory contextFactory = logPresenter.getRootModel();
        // The root compare task is fetched once here and handed to most of the command actions
        // below.
        FileCompareTask compareTask = projectContext.getCommandFactory().getRoot();
        this.register(ActionId.PULL, new PullAction(logPresenter, changesModel, controller, contextFactory, compareTask));
        this.register(ActionId.PUSH, new PushAction2(changesModel, controller, contextFactory, compareTask));
        this.register(ActionId.ADD, new AddAction(changesModel, compareTask, controller));
        this.register(ActionId.COMMIT, new CommitCommand(changesModel, compareTask, controller, compareLauncher, contextFactory, logPresenter));
        this.register(ActionId.CHANGES_ACTION, new OpenAction(changesModel, controller, controller, logPresenter.getResolveFileCommand()));
        this.register(ActionId.FILE_COMPARE, new ParentRevisionCompareAction(changesModel, compareTask, controller));
        this.register(ActionId.REMOVE_UNTRACKED, new RemoveUntrackedCommand(changesModel, logPresenter, compareTask, controller));
        this.register(ActionId.RESOLVE, new ResolveAction(changesModel, compareTask, controller));
        this.register(ActionId.LOG, new ShowLogAction(changesModel, controller, repoSession));
        // RepoContext2 bundles the command factory, root model, display options, shell source and
        // command runner; only the branch manager and switch branch actions receive it.
        RepoContext2 repoContext = new RepoContext2(repoSession.getProjectContext().getCommandFactory(), logPresenter.getRootModel(), repoSession.getDisplayOptions(), controller.getShellSource(), repoSession.getCommandRunner());
        this.register(ActionId.CONFLICT, new ConflictAction(changesModel, controller));
        this.register(ActionId.ADD_TAG, new AddTagAction3(changesModel, controller));
        this.register(ActionId.BRANCH_MANAGER, new BranchManagerAction(changesModel, compareTask, controller, repoContext));
        this.register(ActionId.MERGE, new MergeAction3(changesModel, logPresenter, compareTask, controller));
        this.register(ActionId.SWITCH_BRANCH, new SwitchBranchAction3(changesModel, compareTask, repoContext, controller));
        this.register(ActionId.UPDATE, new UpdateAction(changesModel, logPresenter, compareTask, controller));
        this.register(ActionId.COMPARE_MODIFIED, new ModifiedStateCompareListener(changesModel, compareLauncher, controller));
        this.register(ActionId.HANDLER_ACTION, new HandlerAction(changesModel, handlers, controller));
        this.register(ActionId.COMPARE_COMMIT_STATE, new CommitStateCompareListener(changesModel, logPresenter.getResolveFileCommand(), controller));
        this.register(ActionId.OPEN_FILE, new OpenFileAction(projectPanel, changesModel, repoSession.getHistoryTable()));
        this.register(ActionId.OBSERVE_REPOSITORY, new RepositoryObserver(projectPanel, changesModel, repoSession.getProcessFactory()));
        // A relocated or removed working copy: the project is opened again, as after Add Working Directory.
        this.register(ActionId.CHANGED_FILES, new ChangedFilesOperation(changesModel, paths -> {
            projectPanel.setProject(projectPanel.requireProject(), false);
            return projectPanel.getFileStateProvider().filter(paths);
        }, projectContext.getPersistentTree().getRelocationDirectory(), controller.getProgressMonitor()));
        // The output action is taken from the output toolbar as is, not newly created.
        this.register(ActionId.OUTPUT_ACTION, outputToolBar.getDefaultAction());
        SettingsHolder settings = repoSession.getSettingsProvider().getSettings();
        // The accelerators settings action gets this binder's registry, the settings' binding
        // context and default bindings, and the key settings.toolbar.hg.
        this.register(ActionId.ACCELERATORS, new AcceleratorsSettingsAction(projectContext.getStatusViewFactory().create(settings), "settings.toolbar.hg", bindingUpdater, this.getRegistry(), settings.getBindingContext(), settings.getDefaultBindings(), compareTask, projectContext.getSettingsNotifier(), dialogParent));
        this.register(ActionId.DIRECTORY_FILTER, resources.getTree().getFilterSource());
        this.register(ActionId.CHANGED_ONLY, new ChangedOnlyFilter(changesModel, resources.getTree()));
        this.register(ActionId.TREE_FILTER, new TreeFilterAction(changesModel, resources.getTree()));
        this.register(ActionId.SELECTION_FILTER, new SelectionActionFilter(changesModel, refreshTask));
        this.register(ActionId.TREE_VIEWER_ACTION, new ProjectAction(resources.getTree().getHeaderModel(), changesModel, dialogParent));
        this.register(ActionId.LAYOUT_MAIN, layout.createLayoutAction("main"));
        this.register(ActionId.LAYOUT_REVIEW, layout.createLayoutAction("review"));
        // The primary action is registered only when PRIMARY_ACTION_ENABLED is set; the secondary
        // action below is registered in every case.
        if (AppActions.PRIMARY_ACTION_ENABLED) {
            this.register(AppActions.PRIMARY_ACTION, projectPanel.getPrimaryAction());
        }

        this.register(AppActions.SECONDARY_ACTION, projectPanel.getSecondaryAction());
        // On the Mac no exit action is registered here.
        if (!Platform.isMac()) {
            this.register(CommonActions.exit, new ExitAction(repoSession.getCredentials().getParentShell()));
        }
        this.register(ActionId.RESET_LAYOUT, layout.createResetAction());
        this.register(ActionId.TOGGLE_LAYOUT, layout.createToggleAction());
        this.register(ActionId.SHOW_DIRECTORIES, layout.createPaneAction("directories"));
        this.register(ActionId.SHOW_FILES, layout.createPaneAction("files"));
        this.register(ActionId.SHOW_OUTPUT, layout.createPaneAction("output"));
        this.register(ActionId.SHOW_CHANGES, layout.createPaneAction("changes"));
        // The debug menu is registered in non-release builds, or in release builds when the
        // debugMenu setting is true; debugMenu falls back to debug-menu, which falls back to
        // false.
        if (!BuildFlags.isReleaseBuild() || Settings.getBoolean("debugMenu", Settings.getBoolean("debug-menu", false))) {
            this.register(ActionId.DEBUG_MENU, new DebugMenuAction());
        }
        // Applied after every register call, so each action registered above can receive its key
        // binding.
        this.applyAccelerators(bindingUpdater);
    }
}
