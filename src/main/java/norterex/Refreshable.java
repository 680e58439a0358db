/*
 * Single-method contract for objects that can refresh themselves.
 */
package norterex;

public interface Refreshable {

	void refresh();

}
