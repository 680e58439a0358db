/*
 * Button editor whose press calls the owning browse field's browse method, which by default
 * notifies change listeners.
 */
package norterex;

import org.eclipse.swt.graphics.Image;

class BrowseButton extends ButtonEditor {
	final BrowseField owner;

	BrowseButton(BrowseField owner, Image icon, String toolTip) {
		super(icon, toolTip);
		this.owner = owner;
	}

	@Override
	protected void onPress() {
		owner.browse();
	}
}
