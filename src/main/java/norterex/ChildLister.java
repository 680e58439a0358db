/*
 * Contract that returns the child objects of a given object as a raw list.
 */
package norterex;

import java.util.List;

public interface ChildLister {

	public abstract List listChildren(Object obj);
}
