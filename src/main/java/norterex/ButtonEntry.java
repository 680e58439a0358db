/*
 * Pairs a button with an arbitrary data object and a selection flag that starts true and changes
 * only through setSelected.
 */
package norterex;

import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;

final class ButtonEntry
{
	private final Button button;
	private final Object data;
	private boolean selected;

	public ButtonEntry(@NotNull Button button, Object data)
	{
		this.selected= true;
		this.button= button;
		this.data= data;
	}

	public Button getButton()
	{
		return button;
	}

	public Object getData()
	{
		return data;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected= selected;
	}
}
