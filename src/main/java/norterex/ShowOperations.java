package norterex;

import java.io.InputStream;

/**
 * Reads the content of a file as stored in a tree or in the index.
 */
public interface ShowOperations {

    InputStream open(FilePath path, TreeRef treeIsh) throws BaseAppException;
}
