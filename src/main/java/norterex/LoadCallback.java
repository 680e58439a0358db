package norterex;

/**
 * Told by a running load whether it is loading, and when it was cancelled.
 */
public interface LoadCallback {

	boolean isLoading();

	void setLoading(boolean enable);

	void onCancelled();
}
