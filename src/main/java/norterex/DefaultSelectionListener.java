/*
 * Forwards the widget's default-selection event to the BaseAction given at construction. SWT
 * raises that event for Enter or a double-click on an item.
 */
package norterex;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DefaultSelectionListener extends SelectionAdapter {
	final ObjectTree owner;
	final BaseAction listener;

	DefaultSelectionListener(ObjectTree objectTree, BaseAction treeActionImpl) {
		this.owner = objectTree;
		this.listener = treeActionImpl;
	}

	public void widgetDefaultSelected(SelectionEvent arg0) {
		this.listener.perform(arg0);
	}
}
