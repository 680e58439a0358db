package norterex;

/**
 * Told when the layout mode of a three-way merge view has changed.
 */
public interface LayoutModeListener {

	void refresh();
}
