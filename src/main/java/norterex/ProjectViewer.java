package norterex;

import java.io.File;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.jgit.api.Git;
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
    register(ActionIds.SET_TREE, new RelocateRepositoryAction(contentController, operation, repositoryContext));
    register(ActionIds.SHOW, new MergeActionHandler(operation, actionContext.getResolveFileCommand(), actionContext, repositoryContext));
    register(ActionIds.SUBMODULE_RESET, new SubmoduleResetAction(operation, repositoryContext));
    register(ActionIds.MENU_ROOT, new CompareAction(operation, toolbarState));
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
    register(ActionIds.PREFERENCES, new SettingsAction(app.getFileMonitorInstance()));
    register(AppActions.PRIMARY_ACTION, view.getCommandWindow());
    register(AppActions.SECONDARY_ACTION, view.getDefaultCommandWindow());
    SettingsHolder settings = app.getSettingsProvider().getSettings();
    register(ActionId.ACCELERATORS, new AcceleratorsSettingsAction(app.getState().getHistoryFactory().create(settings), "settings.toolbar.git", fileOps,
        getRegistry(), bindingContext, settings.getDefaultBindings(), app.getHistoryStore(), app.getProfile().getSettingsNotifier(), view.getSettings()));
    // The stored accelerators apply from the start, not only after customizing.
    for (BaseAction registered : getRegistry().getAll()) {
      fileOps.update(registered);
    }
  }

  @NotNull
  public BindingList getActions() {
    return getRegistry();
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
   * Clones the repository at the URL (or path) the user enters into an empty directory the user
   * picks, on the window's job queue, and then adds that directory like AddWorkingTreeAction.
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
      InputDialog sourceDialog = new InputDialog(monitor.getShell(), "Clone", "Repository to clone (URL or path):", "", null);
      if (sourceDialog.open() != Window.OK || sourceDialog.getValue().trim().length() == 0) {
        return;
      }
      final String url = sourceDialog.getValue().trim();
      final File target = FileChoosers.chooseFile(new File(System.getProperty("user.home")), "Select the empty directory to clone into:", monitor);
      if (target == null) {
        return;
      }
      view.commandSet.submit(new Logs(view.projectIndex) {
        protected ShellConsumer execute(@NotNull ProgressReporter progress, @NotNull CancelCheck cancel, @NotNull ProgressMonitor monitor) throws BaseAppException {
          progress.setMessage("Cloning " + url);
          try {
            Git.cloneRepository().setURI(url).setDirectory(target).call().getRepository().close();
          } catch (Exception e) {
            throw new BaseAppException(e, "Cloning " + url + " failed: " + e.getMessage());
          }
          return new ShellConsumer() {
            public void accept(ProgressMonitor shellMonitor) {
              addRoot(view, app, target);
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
