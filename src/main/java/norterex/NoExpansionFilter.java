/*
 * ExpansionFilter that returns the given set itself and ignores the collection.
 */
package norterex;

import java.util.Collection;
import java.util.Set;

public final class NoExpansionFilter implements ExpansionFilter {
	public Set filterExpanded(Collection collection, Set set) {
		return set;
	}
}
