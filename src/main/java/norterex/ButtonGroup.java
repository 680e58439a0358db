package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;

/**
 * Keeps radio buttons mutually exclusive, even when they live in different composites, and tells
 * its actions about each selection change. The first added button starts selected.
 */
public final class ButtonGroup
{
	private final List<Button> buttons = new ArrayList<Button>();
	private final List<ChangeAction> actions = new ArrayList<ChangeAction>();
	private Button selected;

	public ButtonGroup()
	{
	}

	void add(@NotNull Button button)
	{
		buttons.add(button);
		button.setSelection(buttons.size() == 1);
		if (buttons.size() == 1)
			selected = button;
		button.addSelectionListener(new GroupSelectionListener(this, button));
	}

	public void addAction(@NotNull ChangeAction action)
	{
		actions.add(action);
	}

	public void addChangeAction(@NotNull ChangeAction action)
	{
		addAction(action);
	}

	/**
	 * Checks the given button, unchecks all others and notifies the actions; selecting the button
	 * that is already selected changes nothing and notifies no one.
	 */
	public void select(@NotNull Button button)
	{
		if (button == selected)
			return;
		selected = button;
		for (Button b : buttons)
		{
			if (!b.isDisposed())
				b.setSelection(b == button);
		}
		for (ChangeAction action : new ArrayList<ChangeAction>(actions))
			action.onChange();
	}

	private static final class GroupSelectionListener extends SelectionAdapter
	{
		private final ButtonGroup group;
		private final Button button;

		GroupSelectionListener(ButtonGroup group, Button button)
		{
			this.group = group;
			this.button = button;
		}

		@Override
		public void widgetSelected(SelectionEvent e)
		{
			// Deselection events of the previously checked button are covered by select.
			if (button.getSelection())
				group.select(button);
		}
	}
}
