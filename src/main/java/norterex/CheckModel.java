package norterex;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnLabelProvider;

/**
 * Check box column that also shows a name for each row and sorts the rows by it.
 */
public abstract class CheckModel<T> extends CheckboxColumn {

	public abstract String nameOf(T item);

	public abstract int compareRevisions(T item1, T item2, boolean sort);

	protected CheckModel(String title) {
		super(title);
	}

	@Override
	protected CellLabelProvider createLabelProvider(CheckboxTableViewer viewer) {
		return new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				return nameOf((T) element);
			}
		};
	}

	@Override
	public int compare(Object left, Object right, boolean caseSensitive) {
		return compareRevisions((T) left, (T) right, caseSensitive);
	}
}
