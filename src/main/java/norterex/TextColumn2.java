/*
 * Abstract text column whose subclasses supply each row's text and may add an image, a background
 * color key, right alignment or custom sorting. createColumn builds the viewer column with a label
 * provider that calls back into these methods. It also registers the comparator for sorting when
 * there is one.
 */
package norterex;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;

public abstract class TextColumn2 implements ColumnProvider, ValueComparator {

	private final String text;


	public abstract String getText(Object item);


	protected TextColumn2(String text) {
		this.text = text;
	}


	@Override
	public String toString() {
		return text;
	}


	public final String getTitle() {
		return text;
	}


	@Override
	public final TableViewerColumn createColumn(TableViewer viewer, ColumnRegistry registry) {
		if(viewer == null) throw new IllegalArgumentException("viewer"); //$NON-NLS-1$
		int alignment = isRightAligned()? SWT.RIGHT: SWT.LEFT;
		TableViewerColumn column = new TableViewerColumn(viewer, alignment);
		column.getColumn().setText(text);
		column.setLabelProvider(new TextColumnLabelProvider2(this));
		ValueComparator comparator = getComparator();
		// Returning null from getComparator leaves the column unregistered, so it cannot be
		// sorted.
		if(registry != null && comparator != null) registry.register(column.getColumn(), comparator);
		return column;
	}


	/**
	 * Return a {@link ValueComparator} for comparing column values or
	 * <code>null</code> to prevent sorting for this column.
	 *
	 * @return a {@link ValueComparator} or <code>null</code>
	 */
	public ValueComparator getComparator() {
		return this;
	}


	protected Image getImage(Object item) {
		return null;
	}


	public boolean isRightAligned() {
		return false;
	}


	protected ColorKey getColor(Object item) {
		return null;
	}


	/**
	 * Compares the texts of both items.
	 */
	protected final int compare2(Object left, Object right, boolean caseSensitive) {
		if(left == null) throw new IllegalArgumentException("left"); //$NON-NLS-1$
		if(right == null) throw new IllegalArgumentException("right"); //$NON-NLS-1$
		String leftString = getText(left);
		String rightString = getText(right);
		// The same String object, including both texts null, compares equal at once.
		if(leftString == rightString) return 0;
		int result = ObjectUtils.compareTexts(leftString, rightString);
		if(result != 0) return result;
		// Only texts that compareTexts treats as equal reach the exact comparison. applyOrder then
		// adjusts that result by the case-sensitivity flag.
		return ObjectUtils.applyOrder(ObjectUtils.compareExact(leftString, rightString), caseSensitive);
	}

}
