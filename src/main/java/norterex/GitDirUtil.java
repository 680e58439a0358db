package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Tells what a change inside a watched git directory touches.
 */
public final class GitDirUtil {

    private static final FilePath INDEX_PATH = FilePath.of("index");
    private static final FilePath HEAD_PATH = FilePath.of("HEAD");
    private static final FilePath PACKED_REFS_PATH = FilePath.of("packed-refs");
    private static final FilePath REFS_PATH = FilePath.of("refs");

    private GitDirUtil() {
    }

    /**
     * The event's root is the git directory, or the working tree that holds it as .git. The index
     * file affects the index; HEAD, packed-refs and everything below refs affect the refs. A file
     * outside the git directory affects neither.
     */
    @NotNull
    public static GitDirChange scanRepository(@NotNull FileChangeEvent event) {
        File gitDir = new File(event.getRoot(), ".git");
        FilePath path = PathUtils.relativize(gitDir.isDirectory() ? gitDir : event.getRoot(), event.getFile());
        if (path == null) {
            return new GitDirChange(false, false);
        }
        boolean index = path.equals(INDEX_PATH);
        boolean refs = path.equals(HEAD_PATH) || path.equals(PACKED_REFS_PATH) || REFS_PATH.isPrefixOf(path);
        return new GitDirChange(index, refs);
    }
}
