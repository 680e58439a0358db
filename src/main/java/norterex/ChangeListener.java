/*
 * Callback with a single no-argument onChange notification, called by ChangeListenerList.
 */
package norterex;

interface ChangeListener {
    void onChange();
}
