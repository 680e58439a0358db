package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * Base class of editors having a single {@link Control} for editing a string.
 */
public abstract class LabeledField extends BaseEditor {
	private final Composite parent;
	private final String labelText;
	protected final Label label;

	private Control control;

	/**
	 * Creates a new labeled field.
	 *
	 * @param label text of the field label, may be <code>null</code>
	 * @param panel parent
	 */
	protected LabeledField(String label, Composite panel) {
		// Fields must be constructed on the SWT thread.
		SwtThread.checkSwtThread();

		this.labelText = label;
		this.parent = panel;
		// No label is created when the label text is null.
		this.label = label != null ? LabelFactory.createLabelFor(label, this, panel) : null;
	}

	@Override
	@NotNull
	public final Control createLabelControl() {
		return this.label;
	}

	public void registerVisitor(@NotNull ButtonConsumer buttonConsumer) {
		// The label carries the field's mnemonic; a field without label adds nothing.
		buttonConsumer.accept(this.label);
	}

	/**
	 * Returns the control, creating it on first use.
	 */
	@Override
	@NotNull
	public final Control createControl() {
		// Created on first use and cached, so createControl(parent) runs at most once per field.
		if (this.control == null) {
			this.control = this.createControl(parent);
		}
		return this.control;
	}

	@Override
	public void setVisible2(boolean visible) {
		if (label != null) {
			label.setVisible(visible);
		}
		// The label and the control are shown or hidden together.
		createControl().setVisible(visible);
	}

	/**
	 * Override this method to implement the creation of the control(s).
	 *
	 * @param panel parent composite
	 * @return the field's control
	 */
	@NotNull
	protected abstract Control createControl(@NotNull Composite panel);

	/**
	 * Overrides {@link BaseEditor#updateVisibility()}
	 */
	@Override
	protected void updateVisibility() {
		final boolean visible = isVisibleFlag();
		createControl().setEnabled(visible);
		if (label != null) {
			label.setEnabled(visible);
		}
	}

	/**
	 * Associates the text field's label with a {@link ButtonConsumer}.
	 *
	 * @param buttonControl the consumer of the label
	 */
	public void attachLabel(@NotNull ButtonConsumer buttonControl) {
		buttonControl.add(this.label);
	}

	/**
	 * Returns the label text.
	 *
	 * @return the label text specified at construction
	 */
	public final String getLabelText() {
		return this.labelText;
	}
}
