package norterex;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Collects the paths a refresh has to cover. Each path is kept once, in the order it was first
 * added.
 */
final class PathChangeCollector {
    private final Set<FilePath> paths = new LinkedHashSet<FilePath>();

    public void add(@NotNull FilePath path, @NotNull RefreshKind kind) {
        paths.add(path);
    }

    public void addChange(@NotNull PathChange change) {
        add(change.getPath(), change.getKind());
    }

    @NotNull
    public Set<FilePath> getPaths() {
        return new LinkedHashSet<FilePath>(paths);
    }
}
