package norterex;

import java.util.List;

/**
 * Takes dragged items dropped in front of a row index and moves them there.
 */
public interface ReorderTarget {

	boolean canDrop(List objects, int index);

	void drop(List objects, int index);
}
