/*
 * Completion candidate for one file; its navigable flag, hidden flag and name are read once, at
 * construction. A path that starts with "../" or "..\\" is shown relative with forward slashes.
 * Every other path is shown absolute with the platform separator. Directories get a trailing
 * separator in both the display path and the display name.
 */
package norterex;

import java.io.File;

final class PathEntry implements Candidate {
    private final File file;
    final boolean directory;
    final boolean hidden;
    final String name;
    
    public PathEntry(final File file) {
        this.file = file;
        this.directory = PathCompletion.isNavigable(file);
        this.hidden = PathCompletion.isHiddenFile(file);
        this.name = file.getName();
    }
    
    public String getDisplayPath() {
        final String path = this.file.getPath();
        if (!path.startsWith("../") && !path.startsWith("..\\")) {
            final String string = this.file.getAbsolutePath();
            // For example, the directory "/home/u/src" is shown as "/home/u/src/" on Unix.
            return this.directory ? (string + File.separatorChar) : string;
        }
        // For example, the directory "..\\lib" becomes "../lib/".
        final String cleanPath = path.replace('\\', '/');
        return this.directory ? (cleanPath + '/') : cleanPath;
    }
    
    public int getDisplayLength() {
        // Recomputed on each call; CompletionAdapter uses it as the caret position after a commit.
        return this.getDisplayPath().length();
    }
    
    public String getDisplayName() {
        final String path = this.file.getPath();
        final char ch;
        if (path.startsWith("../") || path.startsWith("..\\")) {
            // '/' matches the relative form that getDisplayPath produces.
            ch = '/';
        }
        else {
            ch = File.separatorChar;
        }
        return this.directory ? (this.name + ch) : this.name;
    }
}
