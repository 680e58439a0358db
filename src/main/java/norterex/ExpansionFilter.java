/*
 * Contract that maps a collection and a set to a set; the controller uses it to decide which table
 * selection survives a row rebuild.
 */
package norterex;

import java.util.Collection;
import java.util.Set;

public interface ExpansionFilter {

	public abstract Set filterExpanded(Collection collection, Set set);
}
