/*
 * Base for custom-painted table columns. createColumn builds a titled TableViewerColumn whose
 * OwnerDrawColumnProvider forwards measure, erase and paint here. The column is its own comparator
 * and is registered when a registry is given. The default compare returns 0, so rows stay in input
 * order unless a subclass overrides it.
 */
package norterex;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;

import org.jetbrains.annotations.NotNull;

public abstract class OwnerDrawColumn implements ColumnProvider, ValueComparator {

	private final String title;

	protected abstract void measure(Event event, @NotNull Object element);
	protected abstract void paint(Event event, @NotNull Object element);

	protected OwnerDrawColumn(String title) {
		this.title = title;
	}

	@Override
	public final String getTitle() {
		return title;
	}

	@NotNull
	@Override
	public final TableViewerColumn createColumn(@NotNull TableViewer ui, ColumnRegistry registry) {
		final TableViewerColumn column = new TableViewerColumn(ui, SWT.NONE);
		column.getColumn().setText(title);
		column.setLabelProvider(new OwnerDrawColumnProvider(this));
		final ValueComparator sorter = asSorter();
		if (registry != null && sorter != null)
			registry.register(column.getColumn(), sorter);
		return column;
	}

	public final ValueComparator asSorter() {
		return this;
	}

	@Override
	public int compare(@NotNull Object left, @NotNull Object right, boolean reverse) {
		return 0;
	}

	/**
	 * Clearing SWT.FOREGROUND in detail keeps SWT from drawing the item's default text and image,
	 * which leaves that drawing to paint.
	 */
	protected void erase(Event event, Object element) {
		event.detail &= ~SWT.FOREGROUND;
	}

}
