/*
 * A project window whose calls are routed, by the hg flag fixed at construction, either to a
 * ProjectPanel or to a ProjectView. The constructor numbers the window and builds its accelerator
 * bindings, filter and window actions before it calls initialize. createContent makes the one
 * content object, and initShell then needs that object to set up its actions, marking them ready.
 * Title and menu updates go through updateState after a project opens or closes. A count of
 * suspend and resume calls tells whether the window is syncing.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The project window. For a Mercurial project its content is a ProjectPanel, otherwise a
 * ProjectView; the content is built with the shell and kept until the window is disposed.
 */
final class DefaultProjectWindow extends ProjectWindow implements ProjectController, ProjectViewHost, WindowServices {

  /**
   * Counts the windows created so far; touched on the SWT thread only.
   */
  private static int windowCount;

  private final AppContext app;
  private final boolean hg;
  private final String name;
  private final BindingUpdater accelerators;
  private final ItemFilter projectFilter;
  private final List statusListeners = new ArrayList();
  private final BaseAction newWindowAction;
  private final BaseAction closeWindowAction;
  private ProjectView projectView;
  private ProjectPanel projectPanel;
  private boolean actionsReady;
  private boolean closing;
  private int suspendCount;

  DefaultProjectWindow(@NotNull AppContext app, boolean hg) {
    super(app.getConfigStore().getParentShell());
    SwtThread.checkSwtThread();
    this.app = app;
    this.hg = hg;
    // The count is static and only grows, so the first window is Project-1 and the second
    // Project-2, even if earlier ones were closed.
    windowCount++;
    this.name = "Project-" + windowCount;
    // The window settings' context gives the defaults, such as Exit's Alt+X, to the actions and the accelerator dialog.
    final SettingsProvider settings = hg ? app.getRemoteServices().getSettingsProvider() : app.getSettingsProvider();
    // The bindings start from the profile's project accelerators and are tied to the binding
    // context of the settings chosen above.
    this.accelerators = new BindingUpdater(app.getProfile().getAccelerators().getProjectAccelerators(), settings.getSettings().getBindingContext());
    this.projectFilter = new ItemFilter(this, app);
    this.newWindowAction = new NewWindowAction(app.getWorkspaceInstance());
    this.closeWindowAction = new CloseWindowAction(this);
    // Builds the shell; the content is created in createContent.
    initialize();
    // updateTitle asks the panel or the view for the project, so it runs only after initialize.
    updateTitle();
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite parent) {
    // The views ask this window for its shell, so they are created only once the shell exists.
    if (hg) {
      // The panel gets the remote services, this window as its host and the shared bindings;
      // onCreated runs only once its controls exist.
      projectPanel = new ProjectPanel(app.getRemoteServices(), this, accelerators);
      Composite content = projectPanel.createContent(parent);
      projectPanel.onCreated();
      return content;
    }
    projectView = new ProjectView(app, this, accelerators);
    Composite content = projectView.createPartControl(parent);
    projectView.onCreated();
    return content;
  }

  @Override
  protected void initShell(Shell shell) {
    final BaseAction aboutAction = new AboutAction(app, this);
    // projectPanel or projectView is set in createContent, so this depends on createContent having
    // run first.
    if (hg) {
      projectPanel.initActions(shell, aboutAction);
    } else {
      projectView.initialize(shell, aboutAction);
    }
    // Set last, once the content's actions have been set up above.
    actionsReady = true;
  }

  @Override
  protected void disposeShell(@NotNull Shell shell) {
    if (hg) {
      final SettingsHolder settings = projectPanel.repoSession.getSettingsProvider().getSettings();
      projectPanel.getProjectContext().getStatusViewFactory().create(settings).install(projectPanel.getActions(), shell, getMenuBar());
    } else {
      projectView.getHistory().install(projectView.getActions(), shell, getMenuBar());
    }
  }

  @Override
  protected boolean canClose(boolean exiting) {
    return hg ? projectPanel.canClose(exiting) : projectView.canClose(exiting);
  }

  @Override
  protected void onClose(@NotNull Shell shell) {
    // isClosing reports true from here on, including during the closeProject call below.
    closing = true;
    // With no open project there is nothing to close.
    if (getProject() != null) {
      closeProject();
    }
  }

  @Override
  protected void onDispose() {
    if (hg) {
      projectPanel.dispose();
    } else {
      projectView.release();
    }
  }

  @NotNull
  @Override
  public WindowContent getContent() {
    // Only the field matching hg was ever set by createContent; the other stays null.
    final WindowContent content = hg ? (WindowContent)projectPanel : (WindowContent)projectView;
    return content;
  }

  @Nullable
  @Override
  public RepoEntry2 getProject() {
    return hg ? (RepoEntry2)projectPanel.getProject() : projectView.getCurrentProject();
  }

  @Override
  public void setProject(@NotNull RepoEntry2 project, boolean replace) {
    // Fails unless called on the SWT thread, as the constructor checks too.
    SwtThread.checkSwtThread();
    if (hg) {
      projectPanel.openProject(project, replace);
    } else {
      projectView.openProjectEntry(project, replace);
    }
    // Refreshes the title and the actions' enabled state for the new project.
    updateState();
  }

  @NotNull
  @Override
  public ItemFilter getProjectFilter() {
    return projectFilter;
  }

  // ProjectController and ProjectViewHost

  public String getName() {
    return name;
  }

  @NotNull
  public ProgressMonitor getDialogParent() {
    return getMonitor();
  }

  @NotNull
  public ProgressMonitor getProgressMonitor() {
    return getMonitor();
  }

  /**
   * Always reports success; the title and menu are refreshed after the close.
   */
  public boolean closeProject() {
    if (hg) {
      projectPanel.close();
    } else {
      projectView.closeProject();
    }
    updateState();
    return true;
  }

  public boolean finishProject() {
    projectView.closeProject();
    updateState();
    return true;
  }

  public boolean isClosing() {
    return closing;
  }

  public ItemFilter getItemFilter() {
    return projectFilter;
  }

  public ItemFilter getFilterSource() {
    return projectFilter;
  }

  public void updateTitle() {
    final String productName = ProductVersion.getInstance().getName();
    final RepoEntry2 project = getProject();
    // For example, a project named core in a product named X gives the title "core - X"; with no
    // project the title is the product name alone.
    setTitle(project != null ? project.getName() + " - " + productName : productName);
  }

  /**
   * The actions exist only after initShell, so earlier calls do nothing.
   */
  public void updateMenu() {
    if (!actionsReady) {
      return;
    }
    // Each action registered with the content recomputes its enabled state through updateEnabled.
    final BindingList actions = hg ? projectPanel.getActions() : projectView.getActions();
    for (Iterator it = actions.getAll().iterator(); it.hasNext();) {
      ((BaseAction)it.next()).updateEnabled();
    }
  }

  public void updateState() {
    updateTitle();
    updateMenu();
  }

  public void clearFolder() {
    updateState();
  }

  public void suspend() {
    // Calls nest: after two suspend calls, isSyncing stays true until two resume calls have been
    // made.
    suspendCount++;
  }

  public void resume() {
    // A resume must follow a matching suspend; the count is checked to be positive before it
    // drops.
    Assertions.check(suspendCount > 0);
    suspendCount--;
  }

  public boolean isSyncing() {
    return suspendCount > 0;
  }

  public WindowServices getWindowServices() {
    return this;
  }

  public Display getImageRegistry() {
    return getParentShell().getDisplay();
  }

  public ParentShell getCommandHandler() {
    return getParentShell();
  }

  /**
   * getPrimaryAction and getCommandWindow return the same new-window action, and the two secondary
   * getters return the same close action, so each action object is created once per window.
   */
  public BaseAction getPrimaryAction() {
    return newWindowAction;
  }

  public BaseAction getSecondaryAction() {
    return closeWindowAction;
  }

  public BaseAction getCommandWindow() {
    return newWindowAction;
  }

  public BaseAction getDefaultCommandWindow() {
    return closeWindowAction;
  }

  public void addStatusListener(@NotNull StringListener listener) {
    statusListeners.add(listener);
  }

  /**
   * Opens another, empty project window and offers the projects to open in it; the log window's
   * New Project Window too.
   */
  static final class NewWindowAction extends BaseAction {
    private final RepositoryOpener opener;

    NewWindowAction(RepositoryOpener opener) {
      super("New Project Window");
      this.opener = opener;
    }

    @Override
    protected void performAction() {
      opener.clearRegistry();
    }
  }

  /**
   * Closes only this window's shell.
   */
  private static final class CloseWindowAction extends BaseAction {
    private final DefaultProjectWindow window;

    CloseWindowAction(DefaultProjectWindow window) {
      super("Close Window");
      this.window = window;
    }

    @Override
    protected void performAction() {
      window.getShell().close();
    }
  }

  private static final class AboutAction extends BaseAction {
    private final AppContext app;
    private final DefaultProjectWindow window;

    AboutAction(AppContext app, DefaultProjectWindow window) {
      super("About");
      this.app = app;
      this.window = window;
    }

    @Override
    protected void performAction() {
      app.getPreferences().execute(window.getMonitor());
    }
  }
}
