package norterex;

import java.io.File;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * Binds each action id of a Git project window to its handler; getActions gives the registry the
 * menus and tool bars are built from.
 */
final class ProjectViewer extends ActionBinder {

  ProjectViewer(@NotNull RepositoryContext2 repositoryContext, @NotNull ProjectView view, @NotNull OperationRequest operation,
                @NotNull AsyncProgressMonitor busyIndicator, @NotNull BindingContext bindingContext, @NotNull AppContext app,
                @NotNull ItemFilter filter, @NotNull RefreshThread refreshThread, @NotNull OutputToolBar output,
                @NotNull TreeContext treeContext, @NotNull CommitSelectionHandler commitSelection, @NotNull ActionContext actionContext,
                @NotNull BackgroundJobQueue jobQueue, @NotNull ContentController contentController, @NotNull ToolbarState toolbarState,
                @NotNull StatusHandler statusHandler, @NotNull ProjectSplitPane contentPanel, @NotNull BindingUpdater fileOps,
                @NotNull ProjectRepositoryContext projectRepositoryContext, @NotNull BaseAction action) {
    super(bindingContext);
    register(ActionIds.LOCATE, new AddWorkingTreeAction(view, app));
    register(ActionIds.RELOCATE, new CloneAction(view, app));
    // A relocated working tree is read from its new place: the folder is opened again, as after Add Working Tree.
    register(ActionIds.SET_TREE, new RelocateRepositoryAction(paths -> {
      view.openProject(view.getProject(), false);
      return contentController.filter(paths);
    }, operation, repositoryContext));
    register(ActionIds.SHOW, new MergeActionHandler(operation, actionContext.getResolveFileCommand(), actionContext, repositoryContext));
    register(ActionIds.SUBMODULE_RESET, new SubmoduleResetAction(operation, repositoryContext));
    register(ActionIds.SUBMODULE_UNREGISTER, new SubmoduleCheckoutTask(operation, repositoryContext));
    register(ActionIds.SUBMODULE_ADD, new ApplyStashAction(operation, repositoryContext, app.getProfile(), SubmoduleSourcePage.REGISTRY, statusHandler));
    // The Branch Manager's tables keep their columns in the UI settings and show dates as the display settings say;
    // it reads the selected repository's own config, so it needs no repository model or git client.
    register(ActionId.BRANCH_MANAGER, new BranchRemoveAction(operation, app.getHistoryStore(), repositoryContext,
        new BranchContext(app.getProfile().getCommandFactory(), null, null, app.getEnvironment(), view.projectIndex, app.getHistory())));
    register(GraphActions.addBranch, new RefreshTrigger(operation, repositoryContext));
    register(ActionIds.MENU_ROOT, new CompareAction(operation, toolbarState));
    register(ActionId.LOG, new GitLogAction(operation, repositoryContext, app.getWorkspaceInstance(), view.projectIndex));
    // The stash dialogs' choices are kept while the window is open.
    final StashOptions stashOptions = new StashOptions();
    StashContext stashes = new StashContext() {
      public RepositoryList getRepository() {
        return app.getSettings();
      }

      public StashOptions getStashOptions() {
        return stashOptions;
      }
    };
    register(ActionIds.STASH, new SaveStashAction(operation, stashes, repositoryContext));
    register(ActionIds.APPLY_STASH, new StashApplyAction(operation, stashes, repositoryContext));
    register(ActionIds.DROP_STASH, new DropStashAction(operation, repositoryContext, app.getSettings()));
    register(ActionId.COMMIT, new GitCommitAction(operation, view));
    register(ActionId.ADD, new GitIndexAction("Stage", GitIndexAction.STAGE, operation, repositoryContext));
    register(ActionIds.UNSTAGE, new GitIndexAction("Unstage", GitIndexAction.UNSTAGE, operation, repositoryContext));
    register(ActionId.REMOVE_UNTRACKED, new GitIndexAction("Remove...", GitIndexAction.REMOVE, operation, repositoryContext));
    register(ActionId.OUTPUT_ACTION, output.getDefaultAction());
    register(ActionId.DIRECTORY_FILTER, treeContext.getTree().getFilterSource());
    // The layout and pane names must match the ones ProjectView uses for its split pane.
    register(ActionId.LAYOUT_MAIN, contentPanel.createLayoutAction(SplitLayoutComposite.MAIN));
    register(ActionId.LAYOUT_REVIEW, contentPanel.createLayoutAction(SplitLayoutComposite.REVIEW));
    register(ActionId.RESET_LAYOUT, contentPanel.createResetAction());
    register(ActionId.TOGGLE_LAYOUT, contentPanel.createToggleAction());
    register(ActionId.SHOW_DIRECTORIES, contentPanel.createPaneAction("directories"));
    register(ActionId.SHOW_FILES, contentPanel.createPaneAction("files"));
    register(ActionId.SHOW_CHANGES, contentPanel.createPaneAction("changes"));
    register(ActionId.SHOW_OUTPUT, contentPanel.createPaneAction("output"));
    register(ActionIds.ABOUT, action);
    register(ActionIds.REGISTER, new RegisterAction(app.getCredentialStore(), view.getSettings(), app.getPathResolver()));
    register(ActionIds.PREFERENCES, new SettingsAction(app.getFileMonitorInstance()));
    RemoteSettings remoteSettings = new RemoteSettings(projectRepositoryContext, app.getHistory());
    register(ActionIds.PUSH, new PushTask(operation, remoteSettings, repositoryContext, app.getEnvironment()));
    register(ActionId.PUSH, new PushCommitsAction(operation, remoteSettings, repositoryContext, app.getHistory()));
    OutputSink submoduleOutput = new OutputSink() {
      public DetailsSettings getExecutor() {
        return app.getEnvironment();
      }

      public ProgressMonitor getSettings() {
        return view.getSettings();
      }
    };
    register(ActionIds.SUBMODULE_UPDATE, new SubmoduleUpdateAction(operation, repositoryContext, submoduleOutput, new Preferences3() {
    }));
    register(ActionIds.PULL, new PullTask(operation, repositoryContext, projectRepositoryContext, false, submoduleOutput, statusHandler, remoteSettings));
    register(ActionIds.FETCH, new PullTask(operation, repositoryContext, projectRepositoryContext, true, submoduleOutput, statusHandler, remoteSettings));
    final MergeChoices mergeChoices = new MergeChoices();
    SelectionProvider mergeContext = new SelectionProvider() {
      public TaskQueue getTaskQueue() {
        return repositoryContext.getTaskQueue();
      }

      public ProgressMonitor getProgressMonitor() {
        return repositoryContext.getProgressMonitor();
      }

      public ShellSource getSession() {
        return view.projectIndex;
      }
    };
    register(ActionId.MERGE, new MergeAction2(operation, repository -> mergeChoices, app.getOperationRunner(), mergeContext, submoduleOutput,
        (key, width, height) -> new Size(width, height)));
    register(AppActions.PRIMARY_ACTION, view.getCommandWindow());
    register(AppActions.SECONDARY_ACTION, view.getDefaultCommandWindow());
    if (!Platform.isMac()) {
      register(CommonActions.exit, new ExitAction(view.getCommandHandler()));
    }
    SettingsHolder settings = app.getSettingsProvider().getSettings();
    register(ActionId.ACCELERATORS, new AcceleratorsSettingsAction(app.getState().getHistoryFactory().create(settings), "settings.toolbar.git", fileOps,
        getRegistry(), bindingContext, settings.getDefaultBindings(), app.getHistoryStore(), app.getProfile().getSettingsNotifier(), view.getSettings()));
    applyAccelerators(fileOps);
  }

  @NotNull
  public BindingList getActions() {
    return getRegistry();
  }

  /**
   * The merge dialog's last mode, fast-forward choice and shown branches, kept while the window is
   * open.
   */
  private static final class MergeChoices implements MergeOptions {
    private MergeMode mode = MergeMode.merge;
    private boolean fastForward = true;
    private String branches;

    public MergeMode getMode() {
      return mode;
    }

    public void setMode(MergeMode mode) {
      this.mode = mode;
    }

    public boolean canFastForward() {
      return fastForward;
    }

    public void setFastForward(boolean value) {
      fastForward = value;
    }

    public String load() {
      return branches;
    }

    public void save(String value) {
      branches = value;
    }
  }

  /**
   * The window's choices for push and pull, kept while it is open: the force-push setting (off until
   * set) and the pull dialog's last choices; dates shown as the display settings say.
   */
  static final class RemoteSettings implements PushContext, PullOptions {
    private final ForcePushSettings forcePushSettings = new ForcePushSettings();
    private final RepositoryFilter repositories;
    private final DisplaySettings dates;
    private boolean merge = true;
    private boolean updateSubmodules;
    private boolean initSubmodules;

    RemoteSettings(@NotNull RepositoryFilter repositories, @NotNull DisplaySettings dates) {
      this.repositories = repositories;
      this.dates = dates;
    }

    /**
     * The push plans with the remote findOriginMap chooses, so no remote repository is handed on.
     */
    public RemoteRepository createRemoteRepo(RepositoryPath repository) {
      return null;
    }

    public ForcePushSettings getForcePushSettings() {
      return forcePushSettings;
    }

    public RepositoryFilter getConfig() {
      return repositories;
    }

    public DateFormatter getRepository() {
      return dates;
    }

    public boolean isMerge() {
      return merge;
    }

    public boolean isUpdateSubmodules() {
      return updateSubmodules;
    }

    public boolean isInitSubmodules() {
      return initSubmodules;
    }

    public void setOptions(boolean merge, boolean updateSubmodules, boolean initSubmodules) {
      this.merge = merge;
      this.updateSubmodules = updateSubmodules;
      this.initSubmodules = initSubmodules;
    }

    /**
     * The strategy comes from the tracked branch's configuration when the pull runs.
     */
    public MergeType getStrategy() {
      return null;
    }
  }

  /**
   * Compares the files selected in the files table with their HEAD version.
   */
  private static final class CompareAction extends BaseAction {
    private final OperationRequest operation;
    private final ToolbarState comparer;

    CompareAction(@NotNull OperationRequest operation, @NotNull ToolbarState comparer) {
      super("Compare");
      this.operation = operation;
      this.comparer = comparer;
    }

    @Override
    protected void performAction() {
      comparer.handle(operation.getLogSelection().getItems());
    }
  }

  /**
   * Adds the directory of a local repository the user picks to the roots of the open folder, or
   * opens it as a new folder when none is open.
   */
  private static final class AddWorkingTreeAction extends BaseAction {
    private final ProjectView view;
    private final AppContext app;

    AddWorkingTreeAction(@NotNull ProjectView view, @NotNull AppContext app) {
      super("Add Working Tree...");
      this.view = view;
      this.app = app;
    }

    @Override
    protected void performAction() {
      File dir = FileChoosers.chooseFile(new File(System.getProperty("user.home")), "Select the working tree of the local repository:", view.getSettings());
      if (dir == null) {
        return;
      }
      addRoot(view, app, dir);
    }
  }

  /**
   * Runs the clone wizard; the clone runs on the window's job queue and then opens in this project,
   * as AddWorkingTreeAction adds a working tree, or in a new project, as the wizard's last page says.
   */
  private static final class CloneAction extends BaseAction {
    private final ProjectView view;
    private final AppContext app;

    CloneAction(@NotNull ProjectView view, @NotNull AppContext app) {
      super("Clone...");
      this.view = view;
      this.app = app;
    }

    @Override
    protected void performAction() {
      final ProgressMonitor monitor = view.getSettings();
      final PersistentTree settings = app.getProfile().getPersistentTree();
      final CloneWizard wizard = new CloneWizard(Arrays.asList(RepositoryType.GIT, RepositoryType.SVN), view.getProject(), app.getSettings(),
          settings.getRepositoryPreferences(), settings.getGitSettings(), app.createSessionTask(monitor), app.getEnvironment(),
          app.getProfile().getLicenseSource(), monitor);
      final File target = wizard.open() ? wizard.getTarget() : null;
      if (target == null) {
        return;
      }
      final GitClient git = app.createSession(false, monitor);
      view.commandSet.submit(new Logs(view.projectIndex) {
        protected ShellConsumer execute(@NotNull ProgressReporter progress, @NotNull CancelCheck cancel, @NotNull ProgressMonitor monitor) throws BaseAppException {
          progress.setMessage("Cloning " + wizard.getSource());
          wizard.cloneRepository(git, CommandLog.NULL_LOG);
          return new ShellConsumer() {
            public void accept(ProgressMonitor shellMonitor) {
              if (wizard.isOpenInCurrentProject()) {
                addRoot(view, app, target);
              } else {
                final FolderNode project = new FolderNode(null);
                project.setName(wizard.getProjectName());
                project.setRootPaths(PathList2.withPath(project.getRootPaths(), target));
                app.getSettings().addProject(project);
                app.getWorkspaceInstance().registerRepository(project);
              }
            }
          };
        }
      });
    }
  }

  /**
   * Runs on the SWT thread.
   */
  static void addRoot(@NotNull ProjectView view, @NotNull AppContext app, @NotNull File dir) {
    FolderNode folder = view.getProject();
    if (folder == null) {
      folder = new FolderNode(null);
      folder.setRootPaths(PathList2.withPath(folder.getRootPaths(), dir));
      app.getSettings().addProject(folder);
    } else {
      folder.setRootPaths(PathList2.withPath(folder.getRootPaths(), dir));
    }
    view.openProject(folder, false);
  }
}
