/*
 * Lets the user pick which table columns are shown, and in what order, using a checkable table.
 * createBody lists the visible columns first, in their stored order, then every other column from
 * getAllColumns, unchecked. Each row carries its ColumnProvider as item data. The two buttons move
 * the selected row through moveSelection. onOk saves the checked rows' providers in table order.
 * The table field is set only in createBody, so moveSelection and onOk rely on it having run.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lets the user choose which columns of a table are shown and in which order. OK saves the checked
 * columns in list order.
 */
public final class ProjectDialog extends DialogBase {

	@NotNull
	private final ColumnSettings columns;
	@Nullable
	private final RootView root;
	private Table table;

	public ProjectDialog(@NotNull ColumnSettings columns, @Nullable String heading, @Nullable RootView root, @NotNull ProgressMonitor monitor) {
		// When heading is null, a default instruction text is used instead. The style makes the
		// dialog modal and resizable.
		super(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE,
				heading != null ? heading : "Configure the columns of the table",
				"Check the columns to show and move them into the order they should appear in.", monitor);
		this.columns = columns;
		this.root = root;
		setTitle("Columns");
	}

	@NotNull
	@Override
	protected Control createBody(@NotNull Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));

		table = new Table(composite, SWT.BORDER | SWT.CHECK | SWT.SINGLE | SWT.V_SCROLL);
		// The table spans one column and three rows of the two-column grid, so the two buttons
		// stack in the second column beside it.
		final GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 3);
		tableData.heightHint = 250;
		tableData.widthHint = 250;
		table.setLayoutData(tableData);

		// Visible columns first, in their order, then the hidden ones.
		final List visible = columns.getVisibleColumns();
		for (ColumnProvider column : (List<ColumnProvider>) visible) {
			// Passing the current item count as the index appends the row at the end.
			addItem(column, true, table.getItemCount());
		}
		for (ColumnProvider column : (List<ColumnProvider>) columns.getAllColumns()) {
			// This skips the columns already added by the first loop, so no column is listed
			// twice.
			if (!visible.contains(column)) {
				addItem(column, false, table.getItemCount());
			}
		}

		createMoveButton(composite, "Move &Up", -1);
		createMoveButton(composite, "Move &Down", 1);
		return composite;
	}

	@Override
	protected boolean onOk() {
		final List selected = new ArrayList();
		for (TableItem item : table.getItems()) {
			if (item.getChecked()) {
				// The data is the ColumnProvider stored by addItem. If no row is checked, an empty
				// list is saved.
				selected.add(item.getData());
			}
		}
		columns.saveColumns(selected);
		return true;
	}

	private void addItem(@NotNull ColumnProvider column, boolean checked, int index) {
		final TableItem item = new TableItem(table, SWT.NONE, index);
		item.setText(column.getTitle());
		item.setData(column);
		item.setChecked(checked);
	}

	private void createMoveButton(@NotNull Composite parent, @NotNull String text, final int offset) {
		final Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				moveSelection(offset);
			}
		});
	}

	/**
	 * Moves the selected column by offset rows, keeping its check state and selection.
	 */
	final void moveSelection(int offset) {
		final int index = table.getSelectionIndex();
		final int target = index + offset;
		// This covers three cases that leave the table unchanged: no selection (index -1), moving
		// the first row up (target -1), and moving the last row down. For example, with 3 rows,
		// selection 2 and offset 1, the target is 3, which is not less than 3.
		if (index < 0 || target < 0 || target >= table.getItemCount()) {
			return;
		}
		final TableItem item = table.getItem(index);
		final ColumnProvider column = (ColumnProvider) item.getData();
		final boolean checked = item.getChecked();
		// The row is disposed and re-created at the target index. Disposing first shifts the later
		// rows up one, which the target index allows for. Moving row 1 down: after disposal the
		// old row 2 sits at 1, and inserting at 2 places the column after it. Moving row 2 up:
		// insert at 1 places it before the old row 1.
		item.dispose();
		addItem(column, checked, target);
		// Re-selecting the moved row lets repeated clicks keep moving the same column.
		table.setSelection(target);
	}
}
