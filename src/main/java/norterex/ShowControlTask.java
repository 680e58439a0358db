/*
 * Ends a load on the SWT thread by stopping any pending delayed onLoad, then showing the given
 * control if there is one.
 */
package norterex;

import org.eclipse.swt.widgets.Control;

class ShowControlTask implements Runnable {
	final Control control;
	final FormView view;

	ShowControlTask(final FormView view, final Control control) {
		this.view = view;
		this.control = control;
	}

	public void run() {
		// There is nothing to do once the panel has been disposed.
		if (this.view.contentPanel.isDisposed()) {
			return;
		}

		this.view.cancelPendingLoad();

		if (this.control != null) {
			this.view.contentPanel.show(this.control);
		}
	}
}
