/*
 * Menu action that empties the clone history and rebuilds the URL combo's menu from the sources,
 * history and dialogs it was given.
 */
package norterex;

import org.eclipse.swt.widgets.Shell;

final class ClearHistoryAction extends BaseAction {
	final CloneHistory history;
	final RepositoryUrlSources menuSource;
	final DetailsSettings context;
	final OptionsMenuEditor combo;
	final ProgressMonitor dialogs;
	final Shell shell;

	ClearHistoryAction(String title, CloneHistory history, RepositoryUrlSources menuSource, DetailsSettings context, OptionsMenuEditor combo, ProgressMonitor dialogs, Shell shell) {
		super(title);

		this.history = history;
		this.menuSource = menuSource;
		this.context = context;
		this.combo = combo;
		this.dialogs = dialogs;
		this.shell = shell;
	}

	@Override
	protected void performAction() {
		// Clear first: with no URLs left, fillHistoryMenu leaves out the history items and this
		// Clear History entry.
		this.history.clear();
		CloneRepositoryPage.fillHistoryMenu(this.history, this.menuSource, this.context, this.combo, this.dialogs, this.shell);
	}
}
