/*
 * Callback receiving file change events, registered with a FileWatcher.
 */
package norterex;

public interface ChangeListener2 {
    void onChange(FileChangeEvent event);
}
