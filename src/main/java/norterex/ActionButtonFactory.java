package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * Creates push buttons that perform an action and follow its icon, name and enabled state. A
 * button with an icon shows the name as tool tip, one without shows it as text.
 */
final class ActionButtonFactory {

	private ActionButtonFactory() {
	}

	@NotNull
	public static Button create(@NotNull final BaseAction action, @NotNull Composite parent) {
		final Button button = new Button(parent, SWT.PUSH);
		update(button, action);
		button.addSelectionListener(action.getSelectionListener());
		action.addChangeListener(new ActionPropertyListener() {
			public void propertyChanged(String property) {
				update(button, action);
			}
		});
		return button;
	}

	private static void update(@NotNull Button button, @NotNull BaseAction action) {
		if (button.isDisposed()) {
			return;
		}
		final String name = action.getName() != null ? action.getName() : "";
		if (action.getIcon() != null) {
			button.setImage(action.getIcon());
			button.setToolTipText(name);
		} else {
			button.setText(ButtonBar.text(name));
		}
		button.setEnabled(action.isEnabled());
	}
}
