/*
 * Forwards every text change in an editable combo to the owning field's change notification; the
 * field attaches it in applyValue.
 */
package norterex;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ComboModifyListener implements ModifyListener {
	final EditableComboField owner;

	ComboModifyListener(EditableComboField owner) {
		this.owner = owner;
	}

	public void modifyText(ModifyEvent event) {
		owner.notifyChanged();
	}
}
