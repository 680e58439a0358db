/*
 * Classifies repository changes into flags. visit counts a path outside the admin directory as
 * modified. Inside it, index, HEAD and logs/HEAD changes count as deleted, and every admin change
 * counts as added. scanRepository runs the FlagCollector over a batch of changes, while scanPath
 * classifies one path that is already relative to the admin directory.
 */
package norterex;

import java.io.File;
import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class RepositoryChangeRefresher extends FlagCollector {

    private static final FilePath INDEX_PATH = FilePath.of("index");
    private static final FilePath HEAD_PATH = FilePath.of("HEAD");
    private static final FilePath HEAD_LOG_PATH = FilePath.of("logs/HEAD");

    @NotNull
    public static ChangeFlags scanRepository(Collection<PathChange> root) {
        RepositoryChangeRefresher refresher = new RepositoryChangeRefresher();
        refresher.process(root);
        ChangeFlags flags = refresher.getFlags();
        return flags;
    }

    @NotNull
    public static ChangeFlags scanPath(FilePath fullPath, RefreshKind status) {
        RepositoryChangeRefresher refresher = new RepositoryChangeRefresher();
        refresher.handleRepoChange(fullPath, status);
        ChangeFlags flags = refresher.getFlags();
        return flags;
    }

    public static void reportGitDir(@NotNull File gitDir, @NotNull Watcher watcher) {
        // Reports the admin directory under the given directory to the watcher as a single
        // recursive change.
        watcher.handleChanges(Collections.singletonList(new WatchedChange(new File(gitDir, LocalRepository.GIT_DIR_NAME.toOsPath()), RefreshKind.RECURSIVE)));
    }

    @Override
    protected void visit(FilePath nodePath, RefreshKind nodeState) {
        FilePath repoPath = nodePath.relativeTo(LocalRepository.GIT_DIR_NAME);
        if (repoPath == null) {
            this.markModified();
            return;
        }

        this.handleRepoChange(repoPath, nodeState);
    }

    private void handleRepoChange(FilePath repoPath, RefreshKind nodeState) {
        if (PathChange.matches(repoPath, nodeState, INDEX_PATH, true) ||
            PathChange.matches(repoPath, nodeState, HEAD_PATH, true) ||
            PathChange.matches(repoPath, nodeState, HEAD_LOG_PATH, true)) {
            this.markDeleted();
        }

        // markAdded runs in every case, so a deleted result always has added set too; callers must
        // test deleted first.
        this.markAdded();
    }
}
