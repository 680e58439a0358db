package norterex;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * Text field with a button for browsing.
 */
public class BrowseField extends LazyTextField {
	private final ButtonEditor button;
	/**
	 * The browse button is offered only while this is true and the field's visibility flag is set.
	 */
	private boolean browseAllowed = true;

	/**
	 * Creates a new browse field.
	 *
	 * @param label label text, maybe <code>null</code> for no label
	 * @param panel GUI parent
	 */
	public BrowseField(String label, @NotNull Composite panel) {
		// Uses the standard browse icon and the "Browse" text.
		this(label, Icons.browseIcon(), Messages.get("Browse"), panel);
	}

	protected BrowseField(String label, @NotNull Image image, @NotNull String buttonText, @NotNull Composite panel) {
		super(label, false, panel);

		// Pressing this button calls browse().
		this.button = new BrowseButton(this, image, buttonText);
	}

	/** Overrides {@link BaseEditor#updateVisibility()} */
	@Override
	protected void updateVisibility() {
		super.updateVisibility();
		final boolean visible = isVisibleFlag();
		// The text follows the visibility flag alone; the button also requires browseAllowed.
		getTextField().setEnabled(visible);
		this.button.setSelected(visible && this.browseAllowed);
	}

	@Override
	@NotNull
	protected Control createControl(Composite panel) {
		Composite groupTemp = WidgetFactory.createComposite(panel);
		GridBuilder layout = new GridBuilder(groupTemp);
		layout.addGrowColumn();
		layout.addSpacingColumn();
		layout.addPackedColumn();

		layout.addDefaultRow();
		// The text takes the growing first column, and the button the packed third column after a
		// spacing column.
		layout.add(super.createControl(groupTemp), 0, 0, 1, 1, false, true, false, true);
		layout.add(this.button.createButton(groupTemp), 0, 2, false, true, false, true);

		return groupTemp;
	}

	@Override
	public void focus() {
		final Text text = getTextField();
		// The helper decides on the current selection before focus is set.
		FocusSelectAllListener.selectIfCollapsed(text);
		text.setFocus();
	}

	@Override
	public void attachLabel(@NotNull ButtonConsumer control) {
		super.attachLabel(control);
		// The browse button goes to the consumer as well as the label.
		control.add(this.button.getButton());
	}

	public final Button getButton() {
		return button.getButton();
	}

	/**
	 * Sets the flag whether the browse button may be enabled, by default it is.
	 *
	 * @param allow should the field allow browsing
	 */
	protected final void setBrowseAllowed(boolean allow) {
		this.browseAllowed = allow;
		// Re-applies the button state at once, so the change shows without waiting for another
		// update.
		updateVisibility();
	}

	/**
	 * Called when the browse button is pressed.
	 */
	protected void browse() {
		// By default only reports a change; subclasses override this to open a chooser.
		notifyChanged();
	}
}
