package norterex;

/**
 * Told after every change of an observed item list.
 */
public interface ItemListener {

	void onChanged();
}
