package norterex;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Bookkeeping of a status walk: directories are pending until done, files are tracked until
 * processed. What has been completed is the walk's result; what is still open is incomplete, for
 * example after a cancelled walk.
 */
final class ChangeTracker {

    private final Set<FilePath> pendingDirs = new HashSet<FilePath>();
    private final Set<FilePath> doneDirs = new HashSet<FilePath>();
    private final Set<FilePath> trackedFiles = new HashSet<FilePath>();
    private final Set<FilePath> processedFiles = new HashSet<FilePath>();

    /**
     * A directory the walk has queued.
     */
    public void markPending(@NotNull FilePath dir) {
        pendingDirs.add(dir);
    }

    /**
     * A directory the walk has finished listing.
     */
    public void markDone(@NotNull FilePath dir) {
        pendingDirs.remove(dir);
        doneDirs.add(dir);
    }

    /**
     * A file the walk has queued for its status.
     */
    public void markTracked(@NotNull FilePath file) {
        if (!processedFiles.contains(file)) {
            trackedFiles.add(file);
        }
    }

    /**
     * A file whose status is known now, whether it was tracked before or not.
     */
    public void markProcessed(@NotNull FilePath file) {
        trackedFiles.remove(file);
        processedFiles.add(file);
    }

    /**
     * Ends a complete walk: directories still pending count as done.
     */
    public void finish() {
        doneDirs.addAll(pendingDirs);
        pendingDirs.clear();
    }

    /**
     * The completed directories and files that lie in the scope.
     */
    @NotNull
    public Set collect(@NotNull ScopeFilter scope) {
        Set result = new HashSet();
        addInScope(doneDirs, false, scope, result);
        addInScope(processedFiles, true, scope, result);
        return result;
    }

    /**
     * The completed paths in the scope together with, as conflicts, the paths in the scope that
     * are still open.
     */
    @NotNull
    public ConflictException conflictReport(@NotNull ScopeFilter scope) {
        Set open = new HashSet();
        addInScope(pendingDirs, false, scope, open);
        addInScope(trackedFiles, true, scope, open);
        return new ConflictException(collect(scope), open);
    }

    private static void addInScope(Set<FilePath> paths, boolean file, ScopeFilter scope, Set result) {
        for (Iterator<FilePath> it = paths.iterator(); it.hasNext();) {
            FilePath path = it.next();
            if (scope.matches(path, file)) {
                result.add(path);
            }
        }
    }
}
