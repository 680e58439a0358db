/*
 * A StateFactory that returns a new PersistentTree on each create call.
 */
package norterex;

final class PersistentTreeFactory implements StateFactory {

	public ProjectContainer create() {
		return new PersistentTree();
	}
}
