/*
 * On each edit of the search text, calls selectMatch from the last index moving forward and then
 * resizes the popup. The updating flag ignores modify events raised during that work, such as the
 * temporary setText in updateSize.
 */
package norterex;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class SearchModifyListener implements ModifyListener {

	final SearchPopup owner;
	private boolean updating;

	SearchModifyListener(SearchPopup owner) {
		this.owner = owner;
	}

	@Override
	public void modifyText(ModifyEvent event) {
		if (updating)
			return;
		updating = true;
		try {
			owner.selectMatch(owner.getItemCount() - 1, 1);
			owner.updateSize();
		}
		finally {
			updating = false;
		}
	}

}
