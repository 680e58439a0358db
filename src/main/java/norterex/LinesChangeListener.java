/*
 * Gets told, through one callback, which lines of a text were replaced.
 */
package norterex;

public interface LinesChangeListener {

	void onLinesChanged(LinesChangedEvent event);

}
