package norterex;

/**
 * Told after every change of the observed object.
 */
public interface Listener2 {
	void onChanged();
}
