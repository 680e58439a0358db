/*
 * Runnable posted by openPath. It resolves the optional file to a stored project, creates and
 * shows a project window, and runs the license and executable checks. It then opens the project or
 * the chooser in that window and starts the shell service.
 */
package norterex;

import java.io.File;

class OpenFileTask implements Runnable {

  final File file;

  final LicenseData license;

  final RepositoryOpener owner;

  OpenFileTask(RepositoryOpener opener, File file, LicenseData license) {
    owner = opener;
    this.file = file;
    this.license = license;
  }

  public void run() {
    RepoEntry2 entry = null;
    if (file != null) {
      entry = ProjectStore.findOrCreateProject(owner.model.getProjectStore(), file, owner);
    }
    // With no entry, the window kind follows whether the store's last project is an HgProject.
    ProjectWindow window = owner.createWindow(entry != null ? entry instanceof HgProject
        : owner.hasLocalProject());
    ProgressMonitor progressMonitor = window.getMonitor();
    owner.finishOpen(license, progressMonitor);
    if (entry != null) {
      owner.openProjectIn(entry, window, true);
    } else {
      owner.showProjectChooser(window);
    }
    owner.opened = true;
    ShellServiceStarter.start(owner.app.getProcessRunner(), new ServiceShellProvider(window,
        progressMonitor), progressMonitor);
  }

}
