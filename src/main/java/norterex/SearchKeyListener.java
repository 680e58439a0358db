/*
 * Forwards key presses in the search field to SearchPopup.handleKey, which handles the closing and
 * navigation keys.
 */
package norterex;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class SearchKeyListener extends KeyAdapter {

	final SearchPopup owner;

	SearchKeyListener(SearchPopup owner) {
		this.owner = owner;
	}

	@Override
	public void keyPressed(KeyEvent event) {
		owner.handleKey(event);
	}

}
