/*
 * Rename results between two trees, keyed by new path.
 */
package norterex;

import java.util.Map;

public class RenameMap {
    private final Map<FilePath, RenameInfo> renames;

    RenameMap(Map<FilePath, RenameInfo> renames) {
        this.renames = renames;
    }

    public RenameInfo findByNewPath(FilePath path) {
        return renames.get(path);
    }

    /**
     * Scans all entries and returns the first one with a matching old path, or null; with several
     * matches, the map's iteration order decides which one is returned.
     */
    public RenameInfo findByOldPath(FilePath path) {
        for (RenameInfo rename : renames.values()) {
            if (rename.getOldPath().equals(path))
                return rename;
        }
        return null;
    }
}
