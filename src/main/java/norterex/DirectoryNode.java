package norterex;

import java.io.File;

/**
 * A directory of the changes tree: its path below the root, its file on disk and its label.
 */
public interface DirectoryNode extends TreeItem {
    FilePath getPath();

    File getFile();

    String getLabel(boolean full);
}
