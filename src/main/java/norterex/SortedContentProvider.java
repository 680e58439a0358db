/*
 * Copies a List input into an array and, when the inherited comparator is set, sorts that copy,
 * which leaves the input list in its original order.
 */
package norterex;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;

final class SortedContentProvider extends ContentProviderBase
		implements IStructuredContentProvider {

	@Override
	public Object[] getElements(Object input) {
		// The input must be a List; anything else fails this cast.
		final List<?> elements = (List<?>)input;
		final Object[] array = elements.toArray(new Object[elements.size()]);
		if (comparator != null)
			Arrays.sort(array, comparator);
		return array;
	}

}
