package norterex;

import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A field consisting of a label and a read-only combobox.
 */
public class SelectionCombo extends LabeledField {
	private final Combo combo;
	private boolean enabledFlag = true;

	public SelectionCombo(String label, @NotNull Composite panel) {
		super(label, panel);

		// Read-only, so the text can only come from the item list.
		combo = new Combo(panel, SWT.BORDER | SWT.READ_ONLY);
		combo.addSelectionListener(new ComboSelectionListener(this));
	}

	@Override
	@NotNull
	protected Control createControl(Composite parent) {
		// The combo already exists; the parent argument is not used.
		return combo;
	}

	@Override
	public boolean isMultiline() {
		return true;
	}

	/**
	 * Sets the enabled/disabled state of the control and label
	 */
	@Override
	protected void updateVisibility() {
		final boolean visible = this.isVisibleFlag();
		// The combo is enabled only when both the visibility flag and enabledFlag are set; the
		// label follows the visibility flag alone.
		this.createControl().setEnabled(visible && this.enabledFlag);
		// The label is null when the field was created without label text.
		if (label != null) {
			label.setEnabled(visible);
		}
	}

	/**
	 * Returns the count of items
	 */
	public int getItemCount() {
		return combo.getItemCount();
	}

	/**
	 * Returns the index of the selected item
	 */
	public int getSelectedIndex() {
		// -1 when nothing is selected.
		return combo.getSelectionIndex();
	}

	@NotNull
	public String getText() {
		String text = this.combo.getText();
		return text;
	}

	/**
	 * Sets the item list
	 */
	public void setItems(@Nullable List<String> elements) {
		// Notifications are batched for the whole replacement, and endUpdate always runs, even if
		// setting the items throws.
		this.getChangeNotifier().beginUpdate();
		try {
			// Null is treated like an empty list.
			if (elements == null) {
				elements = Collections.emptyList();
			}
			final String[] array = elements.toArray(new String[elements.size()]);
			combo.setItems(array);

			// Selects the first item when there is one; an empty list leaves nothing selected.
			if (array.length > 0) {
				combo.select(0);
			}
		} finally {
			this.getChangeNotifier().endUpdate();
		}
	}

	/**
	 * Sets the active item of the combo
	 *
	 * @param index new index to activate, starts at 0
	 */
	public void setSelectedIndex(int index) {
		// A programmatic select sends no selection event, so the change is reported explicitly.
		combo.select(index);
		notifyChanged();
	}

	/**
	 * Sets the text value of the combo that is displayed in the Textfield
	 *
	 * @param text value of the combo
	 */
	public void setText(String text) {
		combo.setText(text);
		notifyChanged();
	}
}
