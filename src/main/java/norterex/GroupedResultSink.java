/*
 * Adapter that forwards marks to a ResultSink, turning bare file paths into file sources of one
 * fixed repository.
 */
package norterex;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

class GroupedResultSink implements MarkSink {
    final ResultSink sink;
    final RepositoryPath repo;
    final GroupedCommand owner;

    GroupedResultSink(GroupedCommand owner, ResultSink sink, RepositoryPath repo) {
        this.owner = owner;
        this.sink = sink;
        this.repo = repo;
    }

    public void accept(@NotNull FileSource change, @NotNull Phase markType, boolean mark) {
        if (change == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (markType == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        sink.onCommitSelected(change, markType, mark);
    }

    /**
     * Pairs the path with the repository this sink was made for.
     */
    public void acceptFile(FilePath path, Phase markType, boolean mark) {
        sink.onCommitSelected(new FileSource(repo, path), markType, mark);
    }

    /**
     * Each file is followed by its direct parent only, sent with Phase.PARENT and the same flag;
     * [a/b, a/c] gives a/b, a, a/c, a, so a shared parent is sent once per child, and a path whose
     * getParent is null sends nothing extra.
     */
    public void acceptAll(Collection files, Phase markType, boolean mark) {
        Iterator iterator = files.iterator();
        while (iterator.hasNext()) {
            FilePath path = (FilePath) iterator.next();
            acceptFile(path, markType, mark);
            FilePath parent = path.getParent();
            if (parent != null) {
                acceptFile(parent, Phase.PARENT, mark);
            }
        }
    }
}
