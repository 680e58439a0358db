/*
 * On dispose, frees the merge view's colors, saves the user settings for it, disposes its optional
 * extra resource and resets its status bar.
 */
package norterex;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class DisposeCleanupListener implements DisposeListener {
	final UserSettings view;
	final MergeView owner;
	
	DisposeCleanupListener(MergeView owner, UserSettings settings) {
		super();
		
		this.owner = owner;
		this.view = settings;
	}

	public void widgetDisposed(DisposeEvent event) {
		owner.colors.dispose();
		view.persist(owner);
		if (owner.disposable != null) {
			owner.disposable.dispose();
		}
		owner.statusBar.reset();
	}
}
