/*
 * Routes requests to open projects, repositories and log windows to top-level windows. Project
 * requests end in openInWindow. It reuses the window already showing the project, then a window
 * with no project, and creates a new window only when none is free. Window lookups scan the parent
 * shell's windows on each call, because the opener keeps no window list. Log requests either bring
 * a matching log window forward or are queued, and openRepositoryFile builds a LogFrame directly.
 * openPath and openRepositoryFile run off the SWT thread and pass the window work to SWT-thread
 * tasks, which then call finishOpen for the license and missing-executable checks.
 */
package norterex;

import java.io.File;
import java.text.DateFormat;
import java.util.List;

import org.eclipse.jface.dialogs.DialogSettings;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Manages opening of the different projects, launching/opening of different project windows
 * and of some other windows.
 */
public final class RepositoryOpener implements ProjectOpenService, FileOpenService, RepositoryRegistry, ChangeListener3, ColumnContext {
  final AppContext app;
  final ProjectSession model;
  private final LicenseCache strings;
  /**
   * Computed once in the constructor from the configured executables, then cleared by
   * warnIfNoDvcs, so the warning appears at most once per opener.
   */
  private boolean warnNoDvcs;
  /**
   * Set to true by OpenFileTask after its window got a project or the chooser ran.
   */
  boolean opened;

  public RepositoryOpener(@NotNull AppContext application, @NotNull LicenseTracker strings) {
    this.app = application;
    this.strings = strings;

    this.model = application.getProfile();
    PersistentTree model = this.model.getPersistentTree();
    warnNoDvcs = model.getGitExecutables().getDefault() == null && model.getHgConfig().getExecutable() == null;
  }

  /**
   * Tries three steps in order. First it brings forward an open ProjectView window whose roots
   * contain the directory. If there is none, it opens a stored project with that root. Otherwise
   * it creates a project for the directory.
   */
  public void onChange(@NotNull RepositoryPath path) {
    SwtThread.checkSwtThread();
    File _path = path.getDirectory();
    for (TopLevelWindow window : this.app.getConfigStore().getParentShell().getWindows()) {
      if (window instanceof ProjectWindow) {
        ProjectWindow _window = (ProjectWindow)window;
        WindowContent panel = _window.getContent();
        // Only ProjectView contents with a project are checked. The match uses contains on the path
        // list, so only an equal File matches, never a parent directory.
        if (panel instanceof ProjectView && _window.getProject() != null && ((ProjectView)panel).requireProject().getRootPaths().getPaths().contains(_path)) {
          _window.show();
          return;
        }
      }
    }
    ProjectStore store = this.app.getProfile().getProjectStore();
    for (RepoEntry2 entry : (List<RepoEntry2>)store.getProjects()) {
      if (entry.getRootPaths().getPaths().contains(_path)) {
        registerRepository(entry);
        return;
      }
    }

    // The new FolderNode hangs under the store's tree root, is added to the store, and gets the
    // directory appended to its root paths before it opens.
    FolderNode node = new FolderNode(store.getTree().getRoot());
    store.addProject(node);
    RootPathsHolder newPaths = node.getRootHolder();
    newPaths.setRootPaths(PathList2.withPath(newPaths.getRootPaths(), _path));
    registerRepository(node);
  }

  /**
   * Brings an already open log window for the file to front, otherwise enqueues an open task.
   */
  public void queueOpen(@NotNull File file, boolean addToRecentList, @Nullable PostProcessor finish,
                        @NotNull TaskQueue tasks, @NotNull ShellSource shellSource) {
    SwtThread.checkSwtThread();

    // Both log window kinds compare their root directory with equals, so file must be the exact
    // root and not a file inside it.
    for (TopLevelWindow window : this.app.getConfigStore().getParentShell().getWindows()) {
      if (window instanceof LogFrame) {
        LogFrame frame = (LogFrame)window;
        if (frame.createCommitContext().getRootDirectory().equals(file)) {
          frame.setMinimized(false);
          frame.bringToFront();
          return;
        }
      } else if (window instanceof LogPanel2) {
        LogPanel2 frame = (LogPanel2)window;
        if (frame.createQuery().getRootDirectory().equals(file)) {
          frame.setMinimized(false);
          frame.bringToFront();
          return;
        }
      }
    }

    // Opening is deferred to the queue, so this returns before any log window exists.
    tasks.enqueue(new OpenLogWindowTask(file, addToRecentList, finish, shellSource, this.app));
  }

  /**
   * Always creates a fresh project window, whose kind follows the last project, and runs the
   * chooser in it.
   */
  public void clearRegistry() {
    SwtThread.checkSwtThread();
    ProjectWindow window = createWindow(hasLocalProject());
    showProjectChooser(window);
  }

  /**
   * Hg and Git roots are detected independently; Git uses the configured executable's file system
   * when one is set, else JGit's detected one. The returned entry is not added to the store.
   */
  public RepoEntry2 findProject(File file) {
    File hgLocal = MercurialRepo.findRepoRoot(file);
    File gitDir = this.model.getPersistentTree().getGitSettings().getExecutable();
    File gitLocal = LocalRepository.findWorkTree(file, gitDir != null ? GitClient.createFs(gitDir) : org.eclipse.jgit.util.FS.DETECTED);
    if (hgLocal == null && gitLocal == null) {
      return null;
    } else if (hgLocal != null && gitLocal == null) {
      // Hg only: the Hg root becomes the project path.
      HgProject hgProject = new HgProject();
      RootPathsHolder newPaths = hgProject.getRootHolder();
      newPaths.setRootPaths(PathList2.withPath(newPaths.getRootPaths(), hgLocal));
      return hgProject;
    } else {
      FolderNode node = new FolderNode(null);
      RootPathsHolder newPaths = node.getRootHolder();
      newPaths.setRootPaths(PathList2.withPath(newPaths.getRootPaths(), gitLocal));
      return node;
    }
  }

  /**
   * Brings the project's window forward if one is open, else reuses any project-less window or
   * creates one, opening with replace true.
   */
  public void registerRepository(@NotNull RepoEntry2 project) {
    SwtThread.checkSwtThread();
    ProjectWindow window = findOrReuseWindow(project, null);
    openInWindow(project, window, true);
  }

  /**
   * Same lookup as openProjectIn, but passes replace false to setProject.
   */
  @NotNull
  public ProjectWindow replaceNode(@NotNull RepoEntry2 node, @NotNull ProjectWindow window) {
    SwtThread.checkSwtThread();
    return openProjectIn(node, window, false);
  }

  /**
   * Opens the project entry, asking whether to use a new or the current window if needed.
   * @param entry the entry to open
   * @param window the current window to reuse if it has no project assigned
   * @return false if the user cancelled the question
   */
  public boolean detachRepository(@NotNull RepoEntry2 entry, @NotNull ProjectWindow window) {
    SwtThread.checkSwtThread();
    ProjectWindow existingWindow = findOrReuseWindow(entry, window);
    // existingWindow is null only when no window holds the project, the current window already has
    // one, and no other window is empty. Without in-use content, openInWindow then creates a new
    // window.
    if (existingWindow == null && window.getContent().isInUse()) {
      boolean useNew;
      Boolean winPref = app.getProfile().getPersistentTree().getWindowPreferences().getOpenInNewWindow(); 
      if (winPref == null) {
        // Ask
        ChoiceDialog radios = ChoiceDialogs.create(
          "Open Project", "Where do you want to open the project?",
          "The current project will be closed if you choose to open in the current window.", "New Window",
          "Current Window", true, false, window.getMonitor());
        radios.setResizable(false);
        int answer = radios.open();
        // A -1 answer returns false without opening anything; useNew is true only for answer 8,
        // and every other answer opens in the current window.
        if (answer == -1) {
          return false;
        }
        useNew = answer == 8;
      } else {
        useNew = winPref;
      }
      // The current window then goes to openInWindow, which sets the new project on it with
      // replace true.
      if (!useNew) {
        existingWindow = window;
      }
    }
    openInWindow(entry, existingWindow, true);
    return true;
  }

  /**
   * A null path makes OpenFileTask show the chooser instead of a project; the task runs
   * asynchronously, so this returns before any window opens.
   */
  public void openPath(String path, @Nullable LicenseData license) {
    SwtThread.checkNotSwtThread();
    File file = path != null ? new File(path) : null;
    SwtThread.runAsync(new OpenFileTask(this, file, license));
  }

  /**
   * Opens a log window for the repository containing the given file.
   * @return the monitor of the opened log window or null if nothing was opened
   */
  @Nullable
  public ProgressMonitor openRepositoryFile(@NotNull File file, @Nullable final LicenseData license) {
    // Must be called off the SWT thread. Only Git work trees are found here, using JGit's detected
    // file system. Returns null, after reporting why, when the file is not in a work tree or the
    // frame cannot be created.
    SwtThread.checkNotSwtThread();

    File localRoot = LocalRepository.findWorkTree(file, org.eclipse.jgit.util.FS.DETECTED);
    if (localRoot == null) {
      ErrorReporter.showError("Log", "No Git repository found.", file.getAbsolutePath() + " is not inside a Git working tree.", false, DialogFactory.INSTANCE.createMonitor());
      return null;
    }
    CommitContext context = new CommitContext(new LocalRepositoryPath(localRoot), PathUtils.relativize(localRoot, file));

    ProgressMonitor progressMonitor = DialogFactory.INSTANCE.createMonitor();
    LogFrame logFrame;
    try {
      logFrame = LogFrameFactory.create(this.app.getOperationRunner().getSettings(),
              this.app.getOperationRunner(), context, progressMonitor);
    } catch (BaseAppException e) {
      ErrorReporter.showError(e, true, progressMonitor);
      return null;
    }
    // A null frame from the factory returns null without a message, unlike the exception path.
    if (logFrame == null) {
      return null;
    }
    final ProgressMonitor logFrameMonitor = logFrame.getProgressMonitor();
    // The frame is shown and finishOpen runs on the SWT thread through runSync before the frame's
    // monitor is returned.
    SwtThread.runSync(new OpenCompletionTask(this, logFrame, license, logFrameMonitor));
    return logFrameMonitor;
  }

  /**
   * License checks run before the DVCS warning. An expired evaluation exits inside
   * checkEvaluation, so the warning never shows in that case.
   */
  void finishOpen(LicenseData license, @NotNull ProgressMonitor progressMonitor) {
    checkEvaluation(license, progressMonitor);
    warnIfNoDvcs(progressMonitor);
  }

  private void warnIfNoDvcs(@NotNull ProgressMonitor progressMonitor) {
    if (this.warnNoDvcs) {
      this.warnNoDvcs = false;
      ErrorReporter.showMessage("No DVCS Configured",
        "Neither the Git nor Hg executable is configured in the preferences.",
        "Only a very limited functionality is available without having the command line Git or Hg executable configured.",
        true, progressMonitor);
      this.app.getFileMonitorInstance().onResult(true, progressMonitor);
    }
  }

  /**
   * True only when the last project is an HgProject; null or any other entry gives false.
   */
  final boolean hasLocalProject() {
    return this.model.getProjectStore().getLastProject() instanceof HgProject;
  }

  @NotNull
  ProjectWindow createWindow(boolean hasLocal) {
    SwtThread.checkSwtThread();
    ProjectWindow window = new DefaultProjectWindow(this.app, hasLocal);
    window.show();
    return window;
  }

  /**
   * With reopen-last on and the last project not open anywhere, that project opens in the window
   * with no dialog. Otherwise the welcome dialog decides. Cancel does nothing, and local or clone
   * act on the window's content. Any other choice opens each selected project that is not yet
   * open, first into the given window while it has no project, then into other empty or new
   * windows.
   */
  void showProjectChooser(@NotNull ProjectWindow window) {
    ProjectStore store = this.model.getProjectStore();
    if (this.model.getPersistentTree().getWindowPreferences().isReopenLastProject()) {
      RepoEntry2 last = store.getLastProject();
      if (last != null && !isOpen(last)) {
        openProjectIn(last, window, true);
        return;
      }
    }
    WelcomeDialog d = new WelcomeDialog(store, window.getProjectFilter(), window.getMonitor());
    d.setSettings(DialogSettings.getOrCreateSection(this.model.getUiState().getDialogSettings(), "welcome"));
    // The dialog refreshes on store changes while it is open. Its shell exists only within
    // open(), so it is unregistered once open() returns.
    store.addListener(d);
    final boolean accepted = d.open();
    store.removeListener(d);
    if (!accepted) {
      return;
    }
    if (d.isLocalChosen()) {
      window.getContent().openLocalRepository();
      return;
    } else if (d.isCloneChosen()) {
      window.getContent().cloneRepository();
      return;
    }

    List projects = d.getSelection();
    // validate rejects an empty selection under Open project, so an accepted dialog without local
    // or clone has at least one project.
    Assertions.assertTrue(projects.size() > 0);
    for (Object project : projects) {
      RepoEntry2 entry = (RepoEntry2)project;
      if (isOpen(entry)) {
        continue;
      }
      openInWindow(entry, findOrReuseWindow(entry, window), true);
    }

  }

  private boolean isOpen(@NotNull RepoEntry2 project) {
    return findWindowFor(project) != null;
  }

  /**
   * Matches by identity (==), not equals, across every ProjectWindow of the parent shell.
   */
  @Nullable
  private ProjectWindow findWindowFor(@NotNull RepoEntry2 project) {
    for (TopLevelWindow window : this.app.getConfigStore().getParentShell().getWindows()) {
      if (!(window instanceof ProjectWindow)) {
        continue;
      }
      ProjectWindow projectWindow = (ProjectWindow)window;
      if (projectWindow.getProject() == project) {
        return projectWindow;
      }
    }
    return null;
  }

  @Nullable
  private ProjectWindow findOrReuseWindow(@NotNull RepoEntry2 project, @Nullable ProjectWindow currentWindow) {
    ProjectWindow existingWindow = findWindowFor(project);
    if (existingWindow != null) {
      return existingWindow;
    }
    if (currentWindow != null && currentWindow.getProject() == null) {
      return currentWindow;
    }
    for (TopLevelWindow window : this.app.getConfigStore().getParentShell().getWindows()) {
      if (!(window instanceof ProjectWindow)) {
        continue;
      }
      ProjectWindow projectWindow = (ProjectWindow)window;
      if (projectWindow.getProject() != null) {
        continue;
      }
      return projectWindow;
    }
    return null;
  }

  @NotNull
  final ProjectWindow openProjectIn(@NotNull RepoEntry2 project, @NotNull ProjectWindow currentWindow,
                         boolean pickTypeWindowIfNull) {
    ProjectWindow window = findOrReuseWindow(project, currentWindow);
    return openInWindow(project, window, pickTypeWindowIfNull);
  }

  @NotNull
  private ProjectWindow openInWindow(@NotNull RepoEntry2 project, @Nullable ProjectWindow window, boolean replace) {
    SwtThread.checkSwtThread();
    if (window != null) {
      if (window.getProject() == project) {
        window.show();
        return window;
      }
    } else {
      // No free window was found, so a new one is created whose kind follows whether the project
      // is an HgProject.
      window = createWindow(project instanceof HgProject);
    }
    File exists = ProjectWindow.findAlreadyOpenRepository(project, window);
    if (exists != null) {
      ErrorReporter.showMessage("Open Project", "A repository can't be opened twice.",
        exists.getAbsolutePath() + " is already opened in another window. Close this window before opening the project.",
        true, DialogFactory.INSTANCE.createMonitor());
    } else {
      window.setProject(project, replace);
    }
    return window;
  }

  /**
   * A supplied key is installed and a valid one skips the evaluation checks; one that is not valid
   * is reported and the checks run as without a key. An expired evaluation deletes the license
   * file and exits, never returning.
   */
  private void checkEvaluation(@Nullable LicenseData newKey, @NotNull ProgressMonitor progressMonitor) {
    if (newKey != null) {
      newKey.install(new LicenseInstaller(progressMonitor));
    }
    if (newKey == null || !newKey.isValid()) {
      // Evaluation checks apply only when the credential configuration reports being unlicensed.
      if (this.app.getCredentialStore().getConfiguration().isUnlicensed()) {
        LicenseTypes licenseType = this.app.getProfile().getPersistentTree().getLicenseState();
        if (licenseType.isExpired()) {
          PurchaseDialog.show("NorteRex Evaluation", "Your evaluation period expired.",
            "You have to purchase a license now to continue using NorteRex.",
            "Purchase", this.strings.get("evaluationExpired"), "Exit", true, progressMonitor);
          // The license file is deleted after the purchase dialog closes, and then the process
          // exits.
          app.getCredentialStore().getLicenseFile().delete();
          System.exit(0);
        }
        if (licenseType.isInEvaluation()) {
          // Evaluation
          String message =
            "You can freely evaluate NorteRex until " + this.model.getPersistentTree().getDisplaySettings().getDateFormat()
            .format(licenseType.getEvaluationEnd()) + ".";
          String details =
            "If you like NorteRex, please consider purchasing your license. After the evaluation " +
            "period NorteRex will stop working.";
          PurchaseDialog.show("NorteRex Evaluation", message, details, "Purchase Now", this.strings.get(
            "evaluationReminder"), "Continue Evaluation", true, progressMonitor);
          // Runs on every finishOpen during evaluation, after the reminder dialog closes.
          licenseType.markReminderShown();
        }
      }
    }
  }

  /**
   * The format the date columns show dates with, as the display settings give it.
   */
  public DateFormat getDateFormat() {
    return this.model.getPersistentTree().getDisplaySettings().getDateFormat();
  }
}
