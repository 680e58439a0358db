package norterex;

import java.util.Collection;
import java.util.List;

/**
 * The refs of one repository as read at one moment.
 */
public interface RefSnapshot {

	/**
	 * A new, modifiable list of the refs.
	 */
	List getRefs();

	/**
	 * The refs below refs/&lt;namespace&gt;/, such as "svn-attic" or "remote-tags".
	 */
	List getRefsInNamespace(String namespace);

	/**
	 * The refs the log graph starts from.
	 */
	Collection getHeads();
}
