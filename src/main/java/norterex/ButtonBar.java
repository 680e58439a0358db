package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * A dialog's row of buttons, each one showing an action. Left and center buttons sit on their own
 * side, all others on the right.
 */
public final class ButtonBar {
	private final Composite control;
	private final Composite left;
	private final Composite center;
	private final Composite right;

	public ButtonBar(@NotNull Composite parent) {
		control = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		control.setLayout(layout);
		left = createSide(SWT.BEGINNING, false);
		center = createSide(SWT.CENTER, true);
		right = createSide(SWT.END, false);
	}

	@NotNull
	public Composite getControl() {
		return control;
	}

	/**
	 * Creates a button that performs the action and follows its name, tool tip and enabled state.
	 */
	@NotNull
	public Button addButton(@NotNull BaseAction action, @NotNull ButtonPosition position) {
		Composite side = position == ButtonPosition.LEFT ? left : position == ButtonPosition.CENTER ? center : right;
		final Button button = new Button(side, SWT.PUSH);
		updateButton(button, action);
		button.addSelectionListener(action.getSelectionListener());
		action.addChangeListener(new ButtonUpdater(button, action));
		return button;
	}

	/**
	 * Creates a check box with the given label at the left side, before the action buttons.
	 */
	@NotNull
	public Button addButton(@NotNull String label) {
		final Button button = new Button(left, SWT.CHECK);
		button.setText(label);
		return button;
	}

	static void updateButton(@NotNull Button button, @NotNull BaseAction action) {
		if (button.isDisposed()) {
			return;
		}
		button.setText(text(action.getName()));
		button.setToolTipText(action.getToolTip());
		button.setEnabled(action.isEnabled());
		button.getParent().layout();
	}

	/**
	 * The widget text of an action name. SWT reads '&' as the mnemonic mark, so a '&' before a
	 * space ("Commit & Push") is doubled to show as is; "&Store password" keeps its mnemonic.
	 */
	static String text(String name) {
		return name != null ? name.replace("& ", "&& ") : "";
	}

	private Composite createSide(int alignment, boolean grab) {
		Composite side = new Composite(control, SWT.NONE);
		RowLayout layout = new RowLayout(SWT.HORIZONTAL);
		layout.marginLeft = 0;
		layout.marginRight = 0;
		layout.marginTop = 0;
		layout.marginBottom = 0;
		layout.fill = true;
		side.setLayout(layout);
		side.setLayoutData(new GridData(alignment, SWT.CENTER, grab, false));
		return side;
	}

	private static final class ButtonUpdater implements ActionPropertyListener {
		private final Button button;
		private final BaseAction action;

		ButtonUpdater(Button button, BaseAction action) {
			this.button = button;
			this.action = action;
		}

		public void propertyChanged(String property) {
			updateButton(button, action);
		}
	}
}
