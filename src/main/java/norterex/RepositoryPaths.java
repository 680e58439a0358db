package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers for repositories and the paths inside them.
 */
public final class RepositoryPaths {

    private RepositoryPaths() {
    }

    /**
     * The repository roots of the targets, each a RepositoryPath, without duplicates.
     */
    @NotNull
    public static Set getRoots(@NotNull Collection targets) {
        Set roots = new HashSet();
        for (Object target : targets) {
            roots.add((RepositoryPath) target);
        }
        return Collections.unmodifiableSet(roots);
    }

    /**
     * The files on disk of paths relative to the repository, in the same order.
     */
    @NotNull
    public static List toFilePaths(@NotNull List paths, @NotNull RepositoryPath repository) {
        List files = new ArrayList(paths.size());
        for (Object path : paths) {
            File file = repository.resolveFile((FilePath) path);
            files.add(file);
        }
        return files;
    }
}
