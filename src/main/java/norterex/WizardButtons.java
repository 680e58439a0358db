package norterex;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * The buttons of a wizard: back, next, finish and cancel. Back and next follow whether the
 * current page has a neighbour; while the wizard is closing only cancel stays enabled.
 */
public final class WizardButtons {
	private final BaseAction back;
	private final BaseAction next;
	private final BaseAction finish;
	private final DialogButton cancel;
	private boolean backEnabled = true;
	private boolean nextEnabled = true;
	private boolean finishEnabled = true;
	private boolean closing;
	private Button nextButton;
	private Button finishButton;

	WizardButtons(@NotNull BaseAction back, @NotNull BaseAction next, @NotNull BaseAction finish, @NotNull DialogButton cancel) {
		this.back = back;
		this.next = next;
		this.finish = finish;
		this.cancel = cancel;
	}

	@NotNull
	public Control createControl(@NotNull Composite parent) {
		final ButtonBar buttonBar = new ButtonBar(parent);
		buttonBar.addButton(back, ButtonPosition.RIGHT);
		nextButton = buttonBar.addButton(next, ButtonPosition.RIGHT);
		finishButton = buttonBar.addButton(finish, ButtonPosition.RIGHT);
		buttonBar.addButton(cancel, ButtonPosition.CANCEL);
		update();
		return buttonBar.getControl();
	}

	/**
	 * Next while there is a next page, otherwise finish; null before the control is created.
	 */
	public Button getDefaultButton() {
		return nextEnabled ? nextButton : finishButton;
	}

	public void setBackEnabled(boolean enabled) {
		backEnabled = enabled;
		update();
	}

	public void setNextEnabled(boolean enabled) {
		nextEnabled = enabled;
		update();
	}

	public void setFinishEnabled(boolean enabled) {
		finishEnabled = enabled;
		update();
	}

	public void setClosing(boolean closing) {
		this.closing = closing;
		update();
	}

	/**
	 * Brings the enabled state of the actions up to date.
	 */
	public void update() {
		back.setUserEnabled(backEnabled && !closing);
		next.setUserEnabled(nextEnabled && !closing);
		finish.setUserEnabled(finishEnabled && !closing);
		back.updateEnabled();
		next.updateEnabled();
		finish.updateEnabled();
	}
}
