/*
 * Refreshes from a map of directories to targets; RefreshingOperation calls it once per job, in a
 * finally block.
 */
package norterex;

public interface RefreshOperation2 {
	void refresh(MultiMap collector) throws BaseAppException;
}
