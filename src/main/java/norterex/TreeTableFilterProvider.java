/*
 * Answers the filter field's queries by running the controller's current sort column filter over
 * its visibleItems with its collatorProvider. Before any rows exist, it returns an empty list.
 * Once rows exist, sortColumn must be set.
 */
package norterex;

import java.util.Collections;
import java.util.List;

class TreeTableFilterProvider implements FilterProvider {
		final TreeTableController owner;


	TreeTableFilterProvider(TreeTableController controller) {
		owner = controller;
	}

	public List filter(String query, boolean caseSensitive) {
		if (owner.visibleItems == null) {
			List list = Collections.emptyList();
			if (list != null) {
				return list;
			}
		} else {
			List list = owner.sortColumn.filter(owner.visibleItems, query, caseSensitive, owner.collatorProvider);
			if (list != null) {
				return list;
			}
		}

		throw new IllegalStateException("@NotNull method must not return null");
	}
}
