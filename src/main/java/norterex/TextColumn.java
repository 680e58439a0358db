/*
 * Base for text table columns. Subclasses fill a StyledTextAppender in updateCell. The column's
 * single TextColumnLabelProvider turns that into styled cell text, with icons from getImage and
 * alignment flags from getStyle. createColumn attaches that same provider to each
 * TableViewerColumn it builds and registers the column as its own sorter when a registry is given.
 * getText asks the provider for the text at a point in a cell.
 */
package norterex;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;

import org.jetbrains.annotations.NotNull;

public abstract class TextColumn implements CellTextProvider, ColumnProvider, ValueComparator {

	private final String title;
	private final RichLabelProvider labelProvider;

	protected abstract void updateCell(@NotNull Object element, StyledTextAppender appender);

	public TextColumn(@NotNull String title) {
		this.title = title;
		labelProvider = new TextColumnLabelProvider(this);
	}

	@NotNull
	@Override
	public final TableViewerColumn createColumn(@NotNull TableViewer ui, ColumnRegistry registry) {
		final TableViewerColumn column = new TableViewerColumn(ui, SWT.NONE);
		column.getColumn().setText(title);
		column.setLabelProvider(labelProvider);
		final ValueComparator sorter = asSorter();
		if (registry != null && sorter != null)
			registry.register(column.getColumn(), sorter);
		return column;
	}

	@NotNull
	@Override
	public final String getTitle() {
		return title;
	}

	@Override
	public final String toString() {
		return title;
	}

	public final ValueComparator asSorter() {
		return this;
	}

	@Override
	public final String getText(@NotNull Object element, @NotNull Point cellOffset) {
		return labelProvider.getTextAt(element, cellOffset);
	}

	protected ItemDecorations getImage(@NotNull Object element) {
		return null;
	}

	protected int getStyle() {
		return SWT.LEFT;
	}

}
