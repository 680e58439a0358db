package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * Push buttons that perform an action and follow its name, tool tip and enabled state.
 */
public final class ActionButtons {

	private ActionButtons() {
	}

	@NotNull
	public static Button create(@NotNull final BaseAction action, @NotNull Composite parent) {
		final Button button = new Button(parent, SWT.PUSH);
		ButtonBar.updateButton(button, action);
		button.addSelectionListener(action.getSelectionListener());
		action.addChangeListener(new ActionPropertyListener() {
			public void propertyChanged(String property) {
				ButtonBar.updateButton(button, action);
			}
		});
		return button;
	}
}
