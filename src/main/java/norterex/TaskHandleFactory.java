/*
 * Opens a TaskHandle for the given file.
 */
package norterex;

import java.io.File;

public interface TaskHandleFactory {
    TaskHandle open(File file);
}
