/*
 * Editor for one radio button in a ButtonGroup. The group runs a RadioSelectionLogger on changes,
 * which logs selections and calls notifyChanged, and user changes go back to the group through
 * onUserChange. The updating flag blocks onUserChange while notifyChanged runs, so a notification
 * cannot re-enter the group.
 */
package norterex;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public class RadioButtonEditor extends BaseEditor
{
	public static void setAllSelected(boolean selected, RadioButtonEditor ... buttons)
	{
		// Selecting sets the flag on every editor; clearing handles the unselected editors first
		// and the selected ones last.
		if (selected)
		{
			for (RadioButtonEditor button : buttons)
				button.setVisibleFlag(true);
		}
		else
		{
			for (RadioButtonEditor button : buttons)
				if (!button.isSelected())
					button.setVisibleFlag(false);
			for (RadioButtonEditor button : buttons)
				if (button.isSelected())
					button.setVisibleFlag(false);
		}
	}

	@NotNull
	public static RadioButtonEditor getSelected(RadioButtonEditor ... buttons)
	{
		for (RadioButtonEditor button : buttons)
			if (button.isSelected())
				return button;
		// Reached when no editor is selected, including when no editors are passed.
		throw new SwtFailure("none of the specified editors is selected");
	}

    // ------------------------------------------------------------------------------------------------------------------------

	private final ChangeListenerList listeners4= new ChangeListenerList();
	private final ButtonGroup group;

	final Button button;
	private boolean updating;

	public RadioButtonEditor(@NotNull String label, @NotNull ButtonGroup group, @NotNull Composite parent)
	{
		this.group= group;

		button= WidgetFactory.createRadioButton(label, group, parent);

		group.addAction(new RadioSelectionLogger(this, label));
	}

	public Control createLabelControl()
	{
		// The button shows its own label, so no separate label control is made.
		return null;
	}

	@NotNull
	public Control createControl()
	{
		return button;
	}

	protected void updateVisibility()
	{
		// Enabling goes through listeners4 rather than straight to the button.
		listeners4.setEnabled(button, isVisibleFlag());
	}

	public void attach(@NotNull ButtonConsumer consumer)
	{
		consumer.accept(button);
	}

	protected void notifyChanged()
	{
		updating= true;
		try
		{
			super.notifyChanged();
		}
		finally
		{
			updating= false;
		}
	}

	public String getText()
	{
		return button.getText();
	}

	public void setText(String text)
	{
		button.setText(text);
	}

	public boolean isSelected()
	{
		return button.getSelection();
	}

	public void onUserChange()
	{
		if (updating)
			return;
		group.select(button);
	}

	void addListener(@NotNull ChangeListener listener)
	{
		listeners4.addListener(listener);
	}
}
