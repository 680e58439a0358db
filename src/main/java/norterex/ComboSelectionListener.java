/*
 * Forwards user selections in a read-only combo to the owning field's change notification; the
 * field registers it in its constructor.
 */
package norterex;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ComboSelectionListener extends SelectionAdapter {
	final SelectionCombo owner;

	ComboSelectionListener(SelectionCombo owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event) {
		owner.notifyChanged();
	}
}
