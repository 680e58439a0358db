/*
 * Attaches itself to a Text widget under the key that FocusSelectAllListener reads, and
 * FocusSelectAllListener calls saveState on focus loss.
 */
package norterex;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Text;

public final class TextSelectionState
{
	public TextSelectionState(Text text)
	{
		this.text= text;
		text.setData("focusLost.lastState", this);
	}

	public void saveState()
	{
		savedCharCount= text.getCharCount();
		savedSelection= text.getSelection();
	}

	public void restoreState()
	{
		// Restores only if the character count is unchanged; for example, if it was saved at 5
		// characters and there are now 6, nothing happens.
		if (savedSelection != null && text.getCharCount() == savedCharCount)
		{
			text.setSelection(savedSelection);
			return;
		}
	}

	private final Text text;
	private Point savedSelection;
	private int savedCharCount;
}
