/*
 * Dispose listener that removes the welcome dialog from the project store's listeners when the
 * watched widget is disposed.
 */
package norterex;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class WelcomeDisposeListener implements DisposeListener {

  final ProjectStore projects;

  final WelcomeDialog dialog;

  final RepositoryOpener owner;

  WelcomeDisposeListener(RepositoryOpener opener, ProjectStore projects,
      WelcomeDialog dialog) {
    owner = opener;
    this.projects = projects;
    this.dialog = dialog;
  }

  public void widgetDisposed(DisposeEvent event) {
    projects.removeListener(dialog);
  }
}
