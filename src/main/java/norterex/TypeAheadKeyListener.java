/*
 * Opens the search popup from keys typed on the watched control. MOD1 plus v alone, the platform's
 * primary modifier, pastes: the first text flavor on the clipboard is trimmed and used as the
 * starting text. Otherwise, with no modifier or only Shift, a letter, a digit or a printable ASCII
 * character opens the popup with that character and is consumed.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Control;

class TypeAheadKeyListener extends KeyAdapter {

	final SearchPopup owner;
	final Control control;

	TypeAheadKeyListener(SearchPopup owner, Control control) {
		this.owner = owner;
		this.control = control;
	}

	@Override
	public void keyPressed(KeyEvent event) {
		if (event.stateMask == SWT.MOD1 &&
				event.keyCode == (int)'v') {
			// The clipboard is disposed in finally, which also covers the early return after
			// showing.
			Clipboard clipboard = new Clipboard(control.getDisplay());
			try {
			TextTransfer textTransfer = TextTransfer.getInstance();
			for (TransferData data : clipboard.getAvailableTypes())
				if (textTransfer.isSupportedType(data)) {
					String text = (String)clipboard
						.getContents(textTransfer);
					owner.show(text.trim());
					return;
				}
			} finally {
				clipboard.dispose();
			}
		}

		// If the paste found no text, MOD1 makes this check return without opening the popup.
		if (event.stateMask != SWT.SHIFT &&
				(event.stateMask & SWT.MODIFIER_MASK) != 0)
			return;

		final char character = event.character;
		// For example, 'a', '7' and '#' qualify, as do non-ASCII letters; space and control
		// characters do not.
		if (Character.isLetterOrDigit(character) ||
				(character > ' ' && character < 127)) {
			event.doit = false;
			owner.show(String.valueOf(character));

		}
	}

}
