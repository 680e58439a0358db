/*
 * Closes the search popup through hide as soon as its text field loses focus.
 */
package norterex;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class SearchFocusListener extends FocusAdapter {

	final SearchPopup owner;

	SearchFocusListener(SearchPopup owner) {
		this.owner = owner;
	}

	@Override
	public void focusLost(FocusEvent event) {
		owner.hide();
	}

}
