/*
 * Single-method callback for being told that something has changed.
 */
package norterex;

public interface Notifiable {

	void notifyChanged();

}
