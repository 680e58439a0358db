/*
 * Describes one watched root and matches incoming paths against it. The constructor probes whether
 * the root's path behaves case-insensitively and builds a comparison key from the normalized path,
 * lowercased in that case. relativeTo strips the key's length from a path to give the part below
 * the root. Equality and hashing use only the File.
 */
package norterex;

import java.io.File;

final class WatchRoot {
    private final File file;
    private final String key;
    private final boolean caseInsensitive;
    private static final Log watchChanges = LogFactory.getLog("sc.filewatcher.changes");

    public static String normalizePath(File file0) {
        return PathUtils.normalize(file0.getAbsolutePath().replace(File.separatorChar, '/'));
    }

    public WatchRoot(File file0) {
        this.file = file0;
        this.caseInsensitive = FileCopier.isCaseInsensitive(new File(file0.getAbsolutePath().toLowerCase()), new File(file0.getAbsolutePath().toUpperCase()), watchChanges);
        this.key = this.caseInsensitive ? normalizePath(file0).toLowerCase() : normalizePath(file0);
    }

    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == WatchRoot.class ? this.file.equals(((WatchRoot)obj).file) : false;
    }

    public int hashCode() {
        return this.file.hashCode();
    }

    public File getFile() {
        return this.file;
    }

    // Returns the path below this root, or null if the path lies outside it.
    public FilePath relativeTo(String filePath, String suppliedNormalizedFilePath) {
        // Both paths must be the same length, because the match may test the normalized path while
        // the substring is cut from filePath. For example, key /data/src with /data/src/a.txt
        // gives /a.txt.
        Assertions.assertTrue(filePath.length() == suppliedNormalizedFilePath.length());
        if (this.caseInsensitive) {
            if (!suppliedNormalizedFilePath.startsWith(this.key)) {
                return null;
            }
        } else if (!filePath.startsWith(this.key)) {
            return null;
        }

        return FilePath.of(filePath.substring(this.key.length()));
    }
}
