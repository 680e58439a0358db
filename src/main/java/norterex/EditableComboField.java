package norterex;

import java.util.List;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * A Combobox field with a label and free text input.
 */
public class EditableComboField extends TextFieldBase {
	private final Combo combo;

	/**
	 * Create an <code>EditableComboField</code> with the specified <code>label</code>
	 * and <code>parent</code>.
	 *
	 * @param label displayed text (maybe <code>null</code>)
	 * @param panel parent composite
	 */
	public EditableComboField(String label, @NotNull Composite panel) {
		super(label, panel);
		this.combo = createCombo(panel);
		// The index is passed on to ControlFinder.selectIndex, after the combo has been created.
		this.setSelectedIndex(20);
	}

	/**
	 * Sets the combo's text value.
	 */
	public final void setValue(String value) {
		// Sets the text and selects it.
		FocusSelectAllListener.setComboTextAndSelect(value, this.combo);
	}

	/**
	 * Returns the combo's text value.
	 */
	@Override
	protected String readValue() {
		return combo.getText();
	}

	/**
	 * Returns the combo.
	 */
	@Override
	@NotNull
	protected Control createControl(Composite parent) {
		return combo;
	}

	/**
	 * Adds the listener that forwards modifications.
	 */
	@Override
	protected void applyValue() {
		// Each call registers another modify listener, so this should run once per field.
		combo.addModifyListener(new ComboModifyListener(this));
	}

	@Override
	public boolean isMultiline() {
		return true;
	}

	/** Overrides {@link BaseEditor#updateVisibility} */
	@Override
	protected void updateVisibility() {
		final boolean visible = isVisibleFlag();
		if (label != null) {
			label.setEnabled(visible);
		}
		// The combo and its label follow the visibility flag.
		combo.setEnabled(visible);
	}

	public void selectItem(@NotNull String searchText) {
		String[] items = combo.getItems();
		int i = 0;
		// The first exact match is selected; if none matches, the search text becomes free text.
		for (int n = items.length; i < n; i++) {
			if (ObjectUtils.areEqual((Object) items[i], (Object) searchText)) {
				combo.select(i);
				return;
			}
		}
		combo.setText(searchText);
	}

	public void setSelectedIndex(int index) {
		ControlFinder.selectIndex(index, combo);
	}

	/**
	 * Sets the items list and value of this field.
	 *
	 * @param newItems List with the new items
	 * @param notifyOnChange <code>true</code> to take the first item as the new value
	 */
	public void setItems(@NotNull List<String> newItems, boolean notifyOnChange) {
		this.getChangeNotifier().beginUpdate();
		try {
			// The value is captured before setItems replaces the list and is written back
			// afterwards.
			String value = getValueOrNull();
			combo.setItems((String[]) newItems.toArray(new String[newItems.size()]));
			if (notifyOnChange) {
				// With notification, the first item wins; for example, items [a, b] give "a". An
				// empty list keeps the previous value.
				value = newItems.size() > 0 ? (String) newItems.get(0) : value;
			}
			setValue(value);
		} finally {
			this.getChangeNotifier().endUpdate();
		}
	}

	public void addItem(@NotNull String item) {
		// Appends an item without changing the current value.
		combo.add(item);
	}

	private Combo createCombo(Composite parent) {
		Combo comboField = WidgetFactory.createCombo(parent);
		comboField.addFocusListener(FocusSelectAllListener.getInstance());
		return comboField;
	}
}
