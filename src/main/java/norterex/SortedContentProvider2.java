/*
 * Lazy content provider for a virtual table that serves rows from the input list. The rows are
 * sorted by the inherited comparator when one is set.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;

final class SortedContentProvider2 extends ContentProviderBase implements ILazyContentProvider {

	private final TableViewer viewer;
	private List sorted;


	public SortedContentProvider2(TableViewer viewer) {
		this.viewer = viewer;
	}


	/*override*/public void updateElement(int index) {
		if(sorted == null) return;
		// Out-of-range indexes are ignored.
		if(index < 0 || index >= sorted.size()) {
			return;
		}
		viewer.replace(sorted.get(index), index);
	}


	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object input) {
		if(input == null || comparator == null) {
			// Without a comparator the input list itself is kept, not a copy, so its own order is
			// shown.
			sorted = (List)input;
			return;
		}
		sorted = new ArrayList((List)input);
		Collections.sort(sorted, comparator);
	}


	@Override
	public void refresh() {
		if(sorted == null) return;
		if(comparator == null) return;
		// Re-sorts in place; the viewer is not updated here.
		Collections.sort(sorted, comparator);
	}

}
