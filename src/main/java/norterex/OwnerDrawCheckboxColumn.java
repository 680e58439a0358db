/*
 * Checkbox column whose cells are drawn by the subclass. Its label provider forwards measure and
 * paint events to measureCell and paintCell.
 */
package norterex;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.swt.widgets.Event;

public abstract class OwnerDrawCheckboxColumn extends CheckboxColumn {

	protected abstract void measureCell(Event e, Object item);
	protected abstract void paintCell(Event e, Object item);


	protected OwnerDrawCheckboxColumn(String title) {
		super(title);
		if(title == null) throw new IllegalArgumentException("title"); //$NON-NLS-1$
	}


	/*override*/protected final CellLabelProvider createLabelProvider(CheckboxTableViewer viewer) {
		if(viewer == null) throw new IllegalArgumentException("viewer"); //$NON-NLS-1$
		return new CheckboxLabelProvider(this);
	}

}
