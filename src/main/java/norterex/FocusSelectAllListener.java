/*
 * Shared focus listener and helpers that select a text field's contents. They select everything on
 * most platforms but only place the caret at the end on Linux. On focus loss the listener first
 * saves the selection into any TextSelectionState attached to the widget, so that state can
 * restore it later.
 */
package norterex;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

public final class FocusSelectAllListener extends FocusAdapter
{
	private static final FocusListener INSTANCE= new FocusSelectAllListener();
	private static final boolean selectWholeText= !Platform.isLinux();

	public static void selectIfCollapsed(Text text)
	{
		Point selection= text.getSelection();
		// An existing non-empty selection is left alone.
		if (selection.x != selection.y)
			return;

		selectAllText(text);
	}

	public static void selectAllText(Text text)
	{
		// Read-only fields keep their selection.
		if (!text.getEditable())
			return;

		if (selectWholeText)
			text.selectAll();
		else
			text.setSelection(text.getCharCount());
	}

	public static void selectComboText(Combo combo)
	{
		int end= combo.getText().length();
		// For "abc" the selection is (0, 3), or (3, 3) on Linux.
		combo.setSelection(new Point(selectWholeText ? 0 : end, end));
	}

	public static FocusListener getInstance()
	{
		return INSTANCE;
	}

	public static void setTextAndSelect(String s, @NotNull Text text)
	{
		if (s == null)
			s= "";
		// Setting the text only when it differs keeps an unchanged value from resetting the
		// widget.
		if (! text.getText().equals(s))
			text.setText(s);
		selectAllText(text);
	}

	public static void setComboTextAndSelect(String s, Combo combo)
	{
		if (s == null)
			s= "";
		if (! combo.getText().equals(s))
			combo.setText(s);
		selectComboText(combo);
	}

	// ------------------------------------------------------------------------------------------------------------------------

	private final Log logger = LogFactory.getLog("q.text.selection");

	private FocusSelectAllListener()
	{
	}

	public void focusLost(FocusEvent e)
	{
		Object source= e.getSource();

		if (!(source instanceof Text))
			return;
		Text text= (Text) source;
		// TextSelectionState stores itself under this key when it is created.
		TextSelectionState state= (TextSelectionState) text.getData("focusLost.lastState");

		if (state != null)
			state.saveState();

		logger.debug("selecting text");
		selectAllText(text);
	}
}
