package norterex;

import java.util.Comparator;

import org.eclipse.jface.viewers.IContentProvider;

/**
 * Content provider of a ColumnTable that hands out its rows in the order of the comparator, if one
 * is set.
 */
abstract class ContentProviderBase implements IContentProvider {

	protected Comparator comparator;

	public void setComparator(Comparator comparator) {
		this.comparator = comparator;
	}

	/**
	 * Called when the comparator's order has changed. Providers that keep sorted rows sort them
	 * again; by default nothing is kept, since the rows are sorted whenever they are handed out.
	 */
	public void refresh() {
	}
}
