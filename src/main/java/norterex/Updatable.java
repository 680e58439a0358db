/*
 * Single-method contract for objects that can update themselves.
 */
package norterex;

public interface Updatable {

	void update();

}
