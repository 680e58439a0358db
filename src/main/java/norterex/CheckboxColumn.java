/*
 * Abstract table column whose cells carry check marks backed by subclass-defined model state.
 * createColumn builds the column and hooks three helpers onto the CheckboxTableViewer: a provider
 * that reads marks from isChecked, a listener that writes user clicks through setChecked, and a
 * space-key listener that toggles the selection. Actions built here either force all checkable
 * rows to one state or toggle the selected rows through toggleSelected.
 */
package norterex;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;

public abstract class CheckboxColumn implements ColumnProvider, ValueComparator {

	private final String title;


	protected abstract CellLabelProvider createLabelProvider(CheckboxTableViewer viewer);
	protected abstract boolean isCheckable(Object element);
	protected abstract boolean isChecked(Object element);
	protected abstract void setChecked(Object element, boolean value);


	protected CheckboxColumn(String title) {
		if(title == null) throw new IllegalArgumentException("title"); //$NON-NLS-1$
		this.title = title;
	}


	public String getTitle() {
		return title;
	}


	@Override
	public TableViewerColumn createColumn(TableViewer viewer, ColumnRegistry registry) {
		if(viewer == null) throw new IllegalArgumentException("viewer"); //$NON-NLS-1$
		// The viewer must be a CheckboxTableViewer; any other TableViewer makes this cast throw
		// ClassCastException.
		CheckboxTableViewer checkboxViewer = (CheckboxTableViewer)viewer;
		TableViewerColumn result = new TableViewerColumn(viewer, SWT.NONE);
		result.getColumn().setText(title);
		result.setLabelProvider(createLabelProvider(checkboxViewer));
		// With a null registry the column is still built but not registered.
		if(registry != null) registry.register(result.getColumn(), this);
		checkboxViewer.setCheckStateProvider(new CheckStateProviderAdapter(this));
		checkboxViewer.addCheckStateListener(new CheckStateChangeListener(this));
		checkboxViewer.getTable().addKeyListener(new SpaceToggleKeyListener(this, checkboxViewer));
		return result;
	}


	@Override
	public int compare(Object left, Object right, boolean caseSensitive) {
		if(left == null) throw new IllegalArgumentException("left"); //$NON-NLS-1$
		if(right == null) throw new IllegalArgumentException("right"); //$NON-NLS-1$
		// Every pair of non-null items compares equal, so sorting on this column does not reorder
		// rows relative to each other.
		return 0;
	}


	public BaseAction createCheckAllAction(
		String title,
		boolean checked,
		KeyStroke shortcut,
		ColumnTable context) {
		BaseAction toggle = new CheckAllAction(this, title, context, checked);
		toggle.setKeyStroke(shortcut);
		return toggle;
	}


	public BaseAction createToggleAction(ColumnTable context) {
		CheckboxTableViewer tableViewer = context.getViewer();
		ToggleAction toggle = new ToggleAction(this, "Toggle", tableViewer); //$NON-NLS-1$
		toggle.setKeyStroke(KeyStroke.getInstance(' '));
		return toggle;
	}


	void toggleSelected(CheckboxTableViewer viewer) {
		ISelection selection = viewer.getSelection();
		if(!(selection instanceof IStructuredSelection)) return;
		Boolean value = null;
		for(Object item : (IStructuredSelection)selection) {
			if(item == null) continue;
			if(!isCheckable(item)) continue;
			// The first checkable item decides the direction for the whole selection. With item X
			// checked and Y unchecked, value becomes false and both end up unchecked.
			if(value == null) value = !isChecked(item);
			setChecked(item, value);
			// Reads the state back from the model, so the viewer shows whatever setChecked
			// actually stored.
			viewer.setChecked(item, isChecked(item));
		}
	}

}
