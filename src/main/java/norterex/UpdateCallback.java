/*
 * Callback with a single no-argument method, onUpdate, that returns nothing.
 */
package norterex;

public interface UpdateCallback {
	void onUpdate();
}
