/*
 * Lifecycle callbacks for the start, stop, pause and resume of a view.
 */
package norterex;

public interface ViewCallbacks {

	public void onStart();

	public void onStop();

	public void onPause();

	public void onResume();

}
