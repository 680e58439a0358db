package norterex;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stacks one button per action in the composite and records each button in items. After
 * markDirty the next button is set apart from the ones before it by a gap.
 */
final class ButtonAdder {
	private final List items;
	private final Composite composite;
	private boolean gapPending;

	ButtonAdder(@NotNull List items, @NotNull Composite composite) {
		this.items = items;
		this.composite = composite;
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
	}

	/**
	 * A null action adds no button.
	 */
	public void addButton(@Nullable BaseAction action) {
		if (action == null) {
			return;
		}
		Button button = ActionButtons.create(action, composite);
		GridData data = new GridData(SWT.FILL, SWT.TOP, true, false);
		if (gapPending && !items.isEmpty()) {
			data.verticalIndent = Theme.current().getMetrics().gap;
		}
		gapPending = false;
		button.setLayoutData(data);
		items.add(button);
	}

	public void markDirty() {
		gapPending = true;
	}
}
