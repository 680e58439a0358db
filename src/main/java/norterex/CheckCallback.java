/*
 * Callback with a single method, check, that takes no arguments and returns nothing.
 */
package norterex;

public interface CheckCallback {
	void check();
}
