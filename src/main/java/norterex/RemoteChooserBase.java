package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A field with a label and a read-only combobox whose items are objects. Subclasses give the text
 * shown for each item.
 */
public abstract class RemoteChooserBase<T> extends LabeledField {
	private final Combo combo;
	private final List<T> items = new ArrayList<T>();

	protected RemoteChooserBase(@Nullable String label, @NotNull Composite panel) {
		super(label, panel);

		// Read-only, so only the listed items can be chosen.
		combo = new Combo(panel, SWT.BORDER | SWT.READ_ONLY);
		combo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				notifyChanged();
			}
		});
	}

	@NotNull
	protected abstract String getBranchName(@NotNull T item);

	@Override
	@NotNull
	protected Control createControl(Composite parent) {
		// The combo already exists; the parent argument is not used.
		return combo;
	}

	/**
	 * Replaces the items and selects the first one, if any. Null is treated like an empty list.
	 */
	public void setItems(@Nullable Collection<? extends T> elements) {
		this.getChangeNotifier().beginUpdate();
		try {
			if (elements == null) {
				elements = Collections.emptyList();
			}
			items.clear();
			items.addAll(elements);
			final String[] labels = new String[items.size()];
			for (int i = 0; i < labels.length; i++) {
				labels[i] = getBranchName(items.get(i));
			}
			combo.setItems(labels);

			if (labels.length > 0) {
				combo.select(0);
			}
		} finally {
			this.getChangeNotifier().endUpdate();
		}
	}

	/**
	 * Enables or disables the combobox together with its label.
	 */
	public void setEnabled(boolean enabled) {
		combo.setEnabled(enabled);
		if (label != null) {
			label.setEnabled(enabled);
		}
	}

	/**
	 * The selected item, or null when nothing is selected.
	 */
	@Nullable
	public T getSelection() {
		final int index = combo.getSelectionIndex();
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	/**
	 * Selects the item equal to the given one; an unknown item or null clears the selection.
	 */
	public void setSelection(@Nullable T item) {
		final int index = items.indexOf(item);
		if (index >= 0) {
			combo.select(index);
		} else {
			combo.deselectAll();
		}
		// Like a programmatic select of the combo, this reports no change to the listeners.
	}
}
