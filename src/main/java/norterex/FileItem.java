package norterex;

import java.io.File;

/**
 * A file of a group: the node it shows and the path-list file it is ordered by.
 */
interface FileItem {
    Object getNode();

    File getKey();
}
