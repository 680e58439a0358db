/*
 * Maps a base directory to a File, with a progress monitor as context.
 */
package norterex;

import java.io.File;

public interface FileResolver {

    File resolve( File baseDirectory, ProgressMonitor context );

}
