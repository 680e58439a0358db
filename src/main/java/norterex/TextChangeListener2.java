/*
 * Callback run with no arguments whenever a TextControl's text changes.
 */
package norterex;

public interface TextChangeListener2
{
	void onChange();
}
