package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One step of a wizard: a titled and described control. Editors bound through getEditorAction are
 * validated by the wizard.
 */
public abstract class WizardStep implements ControlFactory {
	private final String title;
	private final Wizard wizard;

	protected WizardStep(@NotNull String title, @NotNull Wizard wizard) {
		this.title = title;
		this.wizard = wizard;
	}

	@NotNull
	public String getTitle() {
		return title;
	}

	@NotNull
	public abstract String getDescription();

	@NotNull
	public abstract Control createControl(@NotNull Composite parent);

	/**
	 * The control that gets the focus when the step is shown; null leaves the choice to the wizard.
	 */
	@Nullable
	public Control getFocusControl() {
		return null;
	}

	/**
	 * Takes over the step's input. Steps without input to take over keep this empty.
	 */
	public void commit() {
	}

	/**
	 * The window context of the wizard, as parent for the dialogs the step opens.
	 */
	@NotNull
	protected final ProgressMonitor getContext() {
		return wizard.getMonitor();
	}

	/**
	 * Registers an editor with its validator at the wizard.
	 */
	@NotNull
	protected final EditorAction getEditorAction() {
		return wizard.getValidationBinder();
	}
}
