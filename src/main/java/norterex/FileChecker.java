/*
 * Validates a file with a flag and a progress monitor, returning success.
 */
package norterex;

import java.io.File;

public interface FileChecker {
    boolean validate(final File p0, final boolean p1, final ProgressMonitor p2);
}
