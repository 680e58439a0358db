/*
 * When the popup shell is disposed, clears the popup and text references and disposes the
 * highlight color. A null popup is how SearchPopup tells that the search is closed.
 */
package norterex;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class SearchDisposeListener implements DisposeListener {

	final SearchPopup owner;

	SearchDisposeListener(SearchPopup owner) {
		this.owner = owner;
	}

	@Override
	public void widgetDisposed(DisposeEvent event) {
		owner.popup = null;
		owner.searchText = null;
		if (owner.highlightColor != null) {
			owner.highlightColor.dispose();
			owner.highlightColor = null;
		}
	}

}
