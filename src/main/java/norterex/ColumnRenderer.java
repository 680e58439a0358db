/*
 * Supplies a left-aligned JFace table column whose shown text and sort order both come from the
 * subclass's getText. createColumn builds the viewer column and attaches a label provider that
 * delegates to getText. When a ColumnRegistry is given, it registers this renderer as the column's
 * ValueComparator, so header clicks sort by the same text the cells show.
 */
package norterex;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;

/**
 * Left-aligned text column titled at construction. The subclass supplies each row's text, which is
 * also used to sort the column.
 */
public abstract class ColumnRenderer<T> implements ColumnProvider, ValueComparator {

	private final String title;

	protected ColumnRenderer(String title) {
		this.title = title;
	}

	/**
	 * Receives the viewer's row element, cast unchecked from Object by compare and the label
	 * provider; a null result sorts first.
	 */
	public abstract String getText(T item);

	@Override
	public String toString() {
		return title;
	}

	@Override
	public final String getTitle() {
		return title;
	}

	@Override
	public final TableViewerColumn createColumn(TableViewer viewer, ColumnRegistry registry) {
		if(viewer == null) throw new IllegalArgumentException("viewer"); //$NON-NLS-1$
		TableViewerColumn column = new TableViewerColumn(viewer, SWT.LEFT);
		column.getColumn().setText(title);
		column.setLabelProvider(new RendererLabelProvider(this));
		// With a null registry the column still shows text but is never sortable, since no
		// header-click listener is added.
		if(registry != null) registry.register(column.getColumn(), this);
		return column;
	}

	/**
	 * Compares the texts of both items; a missing text sorts first.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public int compare(Object left, Object right, boolean caseSensitive) {
		String leftString = getText((T)left);
		String rightString = getText((T)right);
		// Reference equality also makes two null texts equal. For example, null against "a" gives
		// -1 and "a" against null gives 1.
		if(leftString == rightString) return 0;
		if(leftString == null) return -1;
		if(rightString == null) return 1;
		// Ignoring case, "abc" and "ABC" compare as 0, which lets ColumnRegistry order such rows
		// in its later case-sensitive pass.
		return caseSensitive ? leftString.compareTo(rightString) : leftString.compareToIgnoreCase(rightString);
	}

	private static final class RendererLabelProvider extends ColumnLabelProvider {

		private final ColumnRenderer column;

		RendererLabelProvider(ColumnRenderer column) {
			this.column = column;
		}

		@Override
		@SuppressWarnings("unchecked")
		public String getText(Object element) {
			return column.getText(element);
		}
	}
}
