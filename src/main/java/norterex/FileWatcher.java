/*
 * Watcher that registers and removes change listeners per root, with a tree provider.
 */
package norterex;

import java.io.File;

public interface FileWatcher extends Watcher {
    void watch(ChangeListener2 listener, File root, TreeProvider treeProvider);

    void unwatch(ChangeListener2 listener, File root);

    void unwatchAll(ChangeListener2 listener);
}
